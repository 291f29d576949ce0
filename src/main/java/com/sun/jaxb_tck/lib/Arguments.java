package com.sun.jaxb_tck.lib;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Arguments {

    private List<String> args;

    public Arguments(String[] args) {
        this.args = Arrays.asList(args);
    }

    public boolean contains(String option) {
        return args.contains(option);
    }

    /**
     * @return the value after the option, or null when the option is not given
     */
    public String getValue(String option) throws ArgumentException {
        int i = args.indexOf(option);
        if (i < 0) {
            return null;
        }
        if (i + 1 == args.size()) {
            throw new ArgumentException("No value after " + option);
        }
        return args.get(i + 1);
    }

    /**
     * @return the directory after -d, the current directory when -d is not given
     */
    public File getDirectory() throws ArgumentException {
        String dir = getValue("-d");
        return new File(dir == null ? "." : dir);
    }

    /**
     * @return the arguments less the given switches and the given options with their values
     */
    public String[] without(List<String> switches, List<String> options) {
        List<String> rest = new ArrayList<String>();
        for (int i = 0; i < args.size(); i++) {
            if (options.contains(args.get(i))) {
                i++;
            } else if (!switches.contains(args.get(i))) {
                rest.add(args.get(i));
            }
        }
        return rest.toArray(new String[rest.size()]);
    }
}
