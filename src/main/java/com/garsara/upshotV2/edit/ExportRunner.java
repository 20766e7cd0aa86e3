package com.garsara.upshotV2.edit;

/** The export thread's work: the engine call, which returns when the export is done. */
class ExportRunner implements Runnable {

    private final LandScapeEditActivity activity;

    private ExportRunner(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    /**
     * A factory, so the constructor stays private.
     */
    static Runnable create(LandScapeEditActivity activity) {
        return new ExportRunner(activity);
    }

    @Override
    public void run() {
        // Run it on a worker thread, since the call returns only after the export.
        activity.runExport();
    }
}
