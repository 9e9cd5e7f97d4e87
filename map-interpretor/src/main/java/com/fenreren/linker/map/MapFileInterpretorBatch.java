/*
 * Entry point sharing one interpreter created at class load; main passes the arguments to its
 * batchRun, and the accessor returns the same instance.
 */
package com.fenreren.linker.map;

public class MapFileInterpretorBatch {
    // only instance of interpretor
    private static MapFileInterpretor instance = new MapFileInterpretor();

    public static void main(String[] args) {
       instance.batchRun(args);
    }

    public static IMapFileInterpretor getIMapFileInterpretor() {
       return instance;
    }
}
