package cn.sylarel.lib.base.model;

import java.io.Serializable;

/**
 * A buyer badge in BuyerInfo. Serializable like BuyerInfo, which holds a list of them.
 */
public class BadgesIcon implements Serializable {
}
