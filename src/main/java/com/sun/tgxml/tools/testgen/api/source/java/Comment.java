package com.sun.tgxml.tools.testgen.api.source.java;

/** A Java comment of some lines of text. */
public class Comment {

public static final int PLAIN = 0;
public static final int JAVADOC = 1;

protected StringBuffer content = new StringBuffer();
protected int type = JAVADOC;
protected int indent = 0;

public void setContent(String text) { content = new StringBuffer(text); }

public void addContent(String text) {
    // Added texts are joined with newlines, and toString splits them back into separate lines.
    if (content.length() > 0) content.append('\n');
    content.append(text);
}

public void setType(int type) { this.type = type; }

public void setIndent(int indent) { this.indent = indent; }

public String
    toString()
{
    String pad = " ".repeat(indent);
    StringBuffer buf = new StringBuffer(pad + (type == PLAIN ? "/*\n" : "/**\n"));
    // Empty content still gives one bare " * " line, because splitting an empty string yields one
    // element.
    String[] lines = content.toString().split("\n");
    for (int i = 0; i < lines.length; i++)
        buf.append(pad + " * " + lines[i].trim() + "\n");
    return buf.append(pad + " */\n").toString();
}

}
