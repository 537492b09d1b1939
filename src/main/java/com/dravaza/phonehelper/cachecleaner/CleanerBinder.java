/*
 * A local binder: a client bound in the same process casts it back and calls getService to reach
 * the running CleanerService.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.os.Binder;

/**
 * What a bound client gets from CleanerService: the service itself.
 */
class CleanerBinder extends Binder {
    final CleanerService service;

    CleanerBinder(CleanerService service) {
        this.service = service;
    }

    CleanerService getService() {
        return service;
    }
}
