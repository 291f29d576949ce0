/*
 * Marker type for support classes, inline or external; it declares no methods.
 */
package com.sun.tgxml.tjtf.api.code;

public interface SupportClass {
}
