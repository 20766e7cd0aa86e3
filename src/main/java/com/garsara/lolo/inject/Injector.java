package com.garsara.lolo.inject;

import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

/**
 * Holds the app's one object graph, made from {@link LoloModule} on first use.
 */
public final class Injector {
    private static ObjectGraph graph;
    private static Application graphApplication;

    private Injector() {
    }

    /**
     * The graph of the application that context belongs to; a new application gets a new graph.
     */
    public static synchronized ObjectGraph obtain(Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        Application application = (Application) context.getApplicationContext();
        // Compared by identity: a different Application instance gets a new graph, and the old
        // graph's singletons are dropped with it.
        if (graph == null || graphApplication != application) {
            graph = ObjectGraph.create(new LoloModule(application));
            graphApplication = application;
        }
        return graph;
    }
}
