package com.sun.tgxml.tools.testgen.processors.emitter;

import java.util.HashSet;

/** What the testgen tool's emitter manager asks of the emitters. */
public interface EmitterManager {

/** An emitter that marks insertion points in the HTML files that are in conflict mode */
interface HtmlConflictModeInsert {
    /**
     * Receives the set of files in conflict; isInConflictMode checks one file by its ID.
     */
    void setConflictFiles(HashSet conflictFiles);
    boolean isInConflictMode(String fileID);
}

}
