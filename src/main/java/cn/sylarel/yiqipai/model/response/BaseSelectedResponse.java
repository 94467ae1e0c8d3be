package cn.sylarel.yiqipai.model.response;

import java.io.Serializable;

/**
 * Common parent of the selectable service rows (PinnedServiceResponse). It adds no fields.
 */
public class BaseSelectedResponse implements Serializable {
}
