package com.elmevia.tyyd.audiobook;

/**
 * Continues loading with state 1.<br>
 */
final class SplashTimeTask implements Runnable {

    /** Global loading. */
    private final Loading loading;

    /**
     * New task.<br>
     * 
     * @param myLoading
     *            Loading
     */
    SplashTimeTask(Loading myLoading) {
        this.loading = myLoading;
    }

    /**
     * Always resumes loading with step 1. The update and dismiss paths resume with step 2.
     */
    @Override
    public void run() {
        loading.proceed(1);
    }

}
