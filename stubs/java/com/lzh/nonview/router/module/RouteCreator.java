// Stand-in for the "nonview" Router's RouteCreator (com.lzh.nonview.router.module, not served by any
// registry): the app hands Router its route rules through one of these.
package com.lzh.nonview.router.module;

import java.util.Map;

public interface RouteCreator {

    /**
     * Rules by route link (for example "sylarel://web"); the query of a link does not take part.
     */
    Map<String, RouteMap> createRouteRules();
}
