package xjc;

import com.sun.jaxb_tck.lib.SchemaCompilerInvoker;
import com.sun.jaxb_tck.lib.SchemaCompilerTool;
import com.sun.jaxb_tck.lib.Xjc;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Runs Xjc the way the JAXB TCK harness runs it, over the schema beside this file,
 * with a SchemaCompilerTool that hands on to the real compiler (jaxb-xjc).
 */
public class XjcExample {

    /** The TCK user's part: the schema compiler under test. */
    public static class DriverTool implements SchemaCompilerTool {
        public int compile(String[] options, String jaxbPackage, File dirForGenSrcs,
                           PrintStream out, PrintStream err) throws Exception {
            String[] args = new String[options.length + 4];
            System.arraycopy(options, 0, args, 0, options.length);
            args[options.length] = "-d";
            args[options.length + 1] = dirForGenSrcs.getPath();
            args[options.length + 2] = "-p";
            args[options.length + 3] = jaxbPackage;
            return com.sun.tools.xjc.Driver.run(args, out, err);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty(SchemaCompilerInvoker.TOOL_PROPERTY, DriverTool.class.getName());
        File dir = new File("target/xjc-example");
        dir.mkdirs();
        int code = new Xjc(new String[] {"-d", dir.getPath(), "-p", "example.order", "examples/xjc/order.xsd"})
            .run(System.out, System.err);
        System.out.println("exit code: " + code);
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(System.out::println);
        }
    }
}
