package com.sun.jmpp;

import com.sun.jmpp.lib.LibAPIException;
import com.sun.jmpp.share.OptionDescr;
import com.sun.jmpp.share.Options;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Iterator;
import javax.tools.ToolProvider;

/**
    base class of the jmpp libraries: the output machinery and the start.
    A jmpp source is translated into a subclass of the library whose main ran:
    a line whose first non-blank character is '#' is Java, any other line is
    output text where @name, @name(args) and @(expr) stand for the value of
    that expression and @@ for '@'.
*/
public abstract class JmppLib {

    /** options of every library: -w workdir -o outdir */
    public static final OptionDescr[] OPTIONS = {
        new OptionDescr( "w", "workdir" ),
        new OptionDescr( "o", "outdir" )
    };

    /** the output of the current file */
    protected StringBuffer outBuffer = new StringBuffer();

    /** the current file, relative to outputDir; null when none is open */
    protected String outName;

    /** name of the current file */
    public String currentFileName;

    public String outputDir = ".";
    public String workJavaDir = ".";

    /** name of the jmpp source, its directory and the class it is translated into */
    public String inName;
    public String inDir;
    public String className;

    /**
        prints a line into the current output
    */
    public void L( String line ) {
        // Every L call ends one output line with '\n'.
        outBuffer.append( line ).append( '\n' );
    }

    /**
        writes the current file and opens the file outName, relative to outputDir
    */
    protected void setOutput( String outName ) {
        // Opening a file first writes the one still open, so only the last file waits for
        // closeOutput in libRun.
        closeOutput();
        this.outName = outName;
        // closeOutput writes currentFileName in the directory of outName, so a template may rename
        // the file by assigning currentFileName before it is closed.
        currentFileName = new File( outName ).getName();
        outBuffer = new StringBuffer();
    }

    /**
        writes the current file: currentFileName in the directory of outName
    */
    public void closeOutput() {
        // Nothing is written when no file is open. "a.txt" has no parent, so it goes straight
        // under outputDir.
        if ( outName != null )
            writeFile( new File( new File( outName ).getParent(), currentFileName ).getPath(), outBuffer.toString() );
        outName = null;
    }

    /**
        writes a file relative to outputDir
    */
    public void writeFile( String name, String text ) {
        File f = new File( outputDir, name );
        f.getAbsoluteFile().getParentFile().mkdirs();
        try {
            Files.writeString( f.toPath(), text );
        } catch ( IOException e ) {
            // The IOException becomes a LibAPIException so that libRun prints its message and
            // returns 1.
            throw new LibAPIException( "cannot write " + f + ": " + e );
        }
    }

    /**
        stops the generation with a message
    */
    public void generationError( String msg ) {
        throw new LibAPIException( msg );
    }

    /**
        the generation; a jmpp source overrides it
    */
    public void makeOut() {
    }

    /**
        parses -w, -o and the jmpp source
    */
    protected Options parseOptions( String[] aStrings, OptionDescr[] toDescrs ) {
        Options toOptions = new Options( aStrings, toDescrs );
        // Exactly one non-option argument, the jmpp source, is accepted; otherwise the usage lists
        // the option descriptions.
        if ( toOptions.getArgs().size() != 1 ) {
            String usage = "usage: java " + getClass().getName();
            for ( int i = 0; i < toDescrs.length; i++ )
                usage += " " + toDescrs[i];
            throw new IllegalArgumentException( usage + " path/name.jmpp" );
        }
        workJavaDir = toOptions.getValue( "w", "." );
        outputDir = toOptions.getValue( "o", "." );
        File source = new File( (String)toOptions.getArgs().get( 0 ) );
        inName = source.getName();
        inDir = source.getParent();
        // The class name is the file name up to its first dot: "minLength.jmpp" gives "minLength",
        // and "a.b.jmpp" gives "a".
        className = inName.indexOf( '.' ) < 0 ? inName : inName.substring( 0, inName.indexOf( '.' ) );
        return toOptions;
    }

    /**
        main entry of a library
    */
    public static void libMain( String[] args, JmppLib lib ) {
        System.exit( libRun( args, lib ) );
    }

    /**
        translates, compiles and runs the jmpp source named in args
        @return the exit code
    */
    public static int libRun( String[] args, JmppLib lib ) {
        try {
            // The library parses the arguments to find the source and the directories, then
            // translates and compiles it.
            lib.parseOptions( args, OPTIONS );
            JmppLib template = lib.compile( lib.translate() );
            // The loaded template is a new instance, so it parses the same arguments for its own
            // fields before makeOut runs.
            template.parseOptions( args, OPTIONS );
            template.makeOut();
            // Writes the file makeOut opened last.
            template.closeOutput();
            return 0;
        } catch ( LibAPIException | IllegalArgumentException | IOException e ) {
            System.err.println( e.getMessage() );
            return 1;
        }
    }

    /**
        translates the jmpp source into a subclass of this library
        @return the Java file, in workJavaDir
    */
    protected File translate() throws IOException {
        StringBuffer java = new StringBuffer( "public class " + className
                                              + " extends " + getClass().getName() + " {\n" );
        // Each source line becomes one Java line after the class header, so line n of the source
        // is line n + 1 of the Java file.
        Iterator lines = Files.readAllLines( new File( inDir, inName ).toPath() ).iterator();
        while ( lines.hasNext() ) {
            String line = (String)lines.next();
            // Only the text after the first '#' is kept; blanks before it are dropped.
            if ( line.trim().startsWith( "#" ) )
                java.append( line.substring( line.indexOf( '#' ) + 1 ) );
            else
                java.append( translateText( line ) );
            java.append( '\n' );
        }
        File javaFile = new File( workJavaDir, className + ".java" );
        javaFile.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString( javaFile.toPath(), java.append( "}\n" ) );
        return javaFile;
    }

    /**
        translates a line of output text into an L() call
    */
    public static String translateText( String line ) {
        // For example, a "b" \ @test.x @@ @ gives L("a \"b\" \\ " + (test) + ".x @ @");
        StringBuffer buf = new StringBuffer( "L(\"" );
        for ( int i = 0; i < line.length(); i++ ) {
            char c = line.charAt( i );
            int end = i + 1;
            // An '@' at the end of the line stays literal text.
            if ( c == '@' && end < line.length() ) {
                if ( line.charAt( end ) == '@' ) {
                    buf.append( '@' );
                    i++;
                    continue;
                }
                // A name runs only over identifier characters, so "@test.x" yields (test) followed
                // by the text ".x".
                if ( Character.isJavaIdentifierStart( line.charAt( end ) ) ) {
                    while ( end < line.length() && Character.isJavaIdentifierPart( line.charAt( end ) ) )
                        end++;
                }
                // A '(' right after the name, or right after '@', takes everything up to its
                // matching ')'.
                if ( end < line.length() && line.charAt( end ) == '(' )
                    end = closingParen( line, end );
                // When nothing follows, as in "@ " or "@1", the '@' is kept as text.
                if ( end > i + 1 ) {
                    // The expression is parenthesized so the concatenation cannot rebind its
                    // operators: "@(1 + 2)" gives ((1 + 2)).
                    buf.append( "\" + (" ).append( line, i + 1, end ).append( ") + \"" );
                    i = end - 1;
                    continue;
                }
            }
            // Backslashes and quotes are escaped so the text stays one valid Java string literal.
            if ( c == '\\' || c == '"' )
                buf.append( '\\' );
            buf.append( c );
        }
        return buf.append( "\");" ).toString();
    }

    /**
        returns the index after the parenthesis that closes the one at start
    */
    private static int closingParen( String line, int start ) {
        // Counts nesting depth and ignores parentheses inside double quotes, so in "f(1, \")\")"
        // the quoted ')' does not close the call.
        int depth = 0;
        boolean quoted = false;
        for ( int i = start; i < line.length(); i++ ) {
            char c = line.charAt( i );
            if ( quoted ) {
                // Inside quotes a backslash skips the next character, so \" does not end the
                // string.
                if ( c == '\\' )
                    i++;
                else if ( c == '"' )
                    quoted = false;
            } else if ( c == '"' ) {
                quoted = true;
            } else if ( c == '(' ) {
                depth++;
            } else if ( c == ')' && --depth == 0 ) {
                return i + 1;
            }
        }
        // An unbalanced '(' stops the generation.
        throw new LibAPIException( "no closing parenthesis in: " + line );
    }

    /**
        compiles the translated source against the running class path and loads it
    */
    protected JmppLib compile( File javaFile ) throws IOException {
        // The running class path is passed so the translated class can extend this library;
        // classes go into workJavaDir.
        int rc = ToolProvider.getSystemJavaCompiler().run( null, null, null,
                    "-encoding", "UTF-8", "-cp", System.getProperty( "java.class.path" ),
                    "-d", workJavaDir, javaFile.getPath() );
        if ( rc != 0 )
            throw new LibAPIException( "cannot compile " + javaFile );
        URL[] urls = { new File( workJavaDir ).toURI().toURL() };
        try {
            // This library's loader is the parent, so the generated superclass resolves to the
            // same JmppLib and the cast holds. The class needs a no-argument constructor.
            return (JmppLib)new URLClassLoader( urls, getClass().getClassLoader() )
                .loadClass( className ).getDeclaredConstructor().newInstance();
        } catch ( ReflectiveOperationException e ) {
            throw new LibAPIException( "cannot load " + className + ": " + e );
        }
    }
}
