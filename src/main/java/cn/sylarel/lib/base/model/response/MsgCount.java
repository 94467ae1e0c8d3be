/*
 * Holds unread message counts per category, parsed by Gson, and offers two totals that sum
 * different subsets of those counts.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;

public class MsgCount {

    @SerializedName("antsteam")
    private int antsteam;
    @SerializedName("trade")
    private int trade;
    @SerializedName("market")
    private int market;
    @SerializedName("system")
    private int system;
    /**
     * The fields ycbSchool and buyerNews differ from their lowercase JSON keys; the annotations
     * keep that mapping in place.
     */
    @SerializedName("ycbschool")
    private int ycbSchool;
    @SerializedName("todo")
    private int todo;
    @SerializedName("buyernews")
    private int buyerNews;
    @SerializedName("antsnews")
    private int antsnews;


    public int getAntsteam() {
        return antsteam;
    }

    public void setAntsteam(int antsteam) {
        this.antsteam = antsteam;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getBuyerNews() {
        return buyerNews;
    }

    public void setBuyerNews(int buyerNews) {
        this.buyerNews = buyerNews;
    }

    public int getTrade() {
        return trade;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }

    public int getYcbSchool() {
        return ycbSchool;
    }

    public void setYcbSchool(int ycbSchool) {
        this.ycbSchool = ycbSchool;
    }


    public int getTodo() {
        return todo;
    }

    public void setTodo(int todo) {
        this.todo = todo;
    }

    public int getAntsnews() {
        return antsnews;
    }

    public void setAntsnews(int antsnews) {
        this.antsnews = antsnews;
    }

    public int getTotalCount() {
        return trade + buyerNews + system + todo + antsteam;
    }

    public int getSupplierMsgTotalCount() {
        Logger.d("微蚁团队：" + antsteam
                + ", 交易消息：" + trade
                + ", 市场公告：" + market
                + ", 系统通知：" + system
                + ", 义采宝学堂：" + ycbSchool
                + ", 待办事项：" + todo
                + ", 推广动态：" + antsnews
        );
        return antsteam + market + system + trade + ycbSchool + todo + antsnews;
    }
}
