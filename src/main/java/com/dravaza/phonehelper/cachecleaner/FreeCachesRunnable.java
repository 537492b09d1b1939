/*
 * Holds one CleanerService so that freeCaches can be posted through a handler rather than called
 * in place.
 */
package com.dravaza.phonehelper.cachecleaner;

/**
 * Runs CleanerService's clean request on the main thread's next turn.
 */
class FreeCachesRunnable implements Runnable {
    final CleanerService service;

    FreeCachesRunnable(CleanerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.freeCaches();
    }
}
