// Stand-in for the "nonview" Router's NotFoundException (com.lzh.nonview.router.exception, not
// served by any registry): handed to RouteCallback.notFound when no rule maps a link.
package com.lzh.nonview.router.exception;

public class NotFoundException extends Exception {

    public NotFoundException(String message) {
        super(message);
    }
}
