/*
 * Gson model of one node in a three-level area tree: a province holds its cities under the key
 * "city", and each city holds its districts under the key "town". Each level carries a code and a
 * name, and a list whose key is missing stays null.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A province of the area list, with its cities and their districts.
 */
public class Province {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("city")
    private List<City> city;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<City> getCity() {
        return city;
    }

    public static class City {
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;
        /**
         * The JSON key is "town" although the entries are District objects, the level below a
         * city.
         */
        @SerializedName("town")
        private List<District> town;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<District> getTown() {
            return town;
        }
    }

    public static class District {
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
