package cn.sylarel.lib.base.model;

/**
 * A tag shown on an auction item: its text and its kind (1 for the entrust and deal type tags,
 * 0 for the feature tags).
 */
public class TagType {

    private String name;
    private int type;

    public TagType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
