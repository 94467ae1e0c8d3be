package cn.sylarel.yiqipai.model.address;

/**
 * The same data as the lib Provinces (the area list as one JSON string), read here through a
 * getter.
 */
public class Provinces extends cn.sylarel.lib.base.model.response.Provinces {

    public String getResult() {
        return result;
    }
}
