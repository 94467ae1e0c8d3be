package cn.sylarel.lib.base.pojo;

/**
 * One entry of a dropdown column. In a three-level tree an entry keeps the ids of its parent
 * (pid) and grandparent (gpid); isChildren marks an entry with a level below it.
 */
public class DropdownItemObject {

    private int gpid;
    private int pid;
    private int id;
    private String text;
    private String value;
    public boolean isChildren;

    public DropdownItemObject(int id, String text, String value) {
        this.id = id;
        this.text = text;
        this.value = value;
    }

    public DropdownItemObject(int pid, int id, String text, String value) {
        this(id, text, value);
        this.pid = pid;
    }

    public DropdownItemObject(int gpid, int pid, int id, String text, String value) {
        this(pid, id, text, value);
        this.gpid = gpid;
    }

    public int getGpid() {
        return gpid;
    }

    public int getPid() {
        return pid;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
