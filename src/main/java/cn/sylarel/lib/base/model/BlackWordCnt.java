package cn.sylarel.lib.base.model;

/**
 * One entry of the locally added black word list that BlackWordsUtils keeps as JSON.
 */
public class BlackWordCnt {
}
