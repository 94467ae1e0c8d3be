package cn.sylarel.yiqipai.model;

/**
 * 拍卖品状态，保证金状态，卖家订单状态
 */
public interface AuctionStatus {

    /**
     * Codes 0–4 are item states; ALL (5) means no filtering by state.
     */
    interface SubjectMatter {
        // 待保险
        int WAIT_INSURANCE = 0;
        // 待拍卖
        int WAIT_AUCTION = 1;
        // 拍卖中
        int DO_AUCTION = 2;
        // 已拍卖
        int ALREADY_AUCTION = 3;
        // 不拍卖
        int NOT_AUCTION = 4;
        // 全部（不过滤）
        int ALL = 5;
    }

    /**
     * ALL is 6 here, not 5 as in SubjectMatter, so "all" checks cannot be shared between groups.
     */
    interface DepositStatus {
        /**
         * @apiNote 未交保证金
         * */
        int UNPAID = 0;
        /**
         * @apiNote 已交保证金
         * */
        int PAID = 1;
        /**
         * @apiNote 已退还保证金
         * */
        int RETURNED = 2;
        /**
         * @apiNote 待退还保证金
         * */
        int TO_BE_RETURNED = 3;
        /**
         * @apiNote 保证金已转款
         * */
        int TRANSFERRED_PAYMENT = 4;
        /**
         * @apiNote 保证金已缺省扣除
         * */
        int DEFAULT_DEDUCTION = 5;
        /**
         * @apiNote 全部
         * */
        int ALL = 6;
    }

    /**
     * Unlike the other groups, ALL is 0 here, and WAIT_PAY (6) is numbered after COMPLETE.
     */
    interface SelersOrderStatus {
        /**
         * 全部
         */
        int ALL = 0;
        /**
         * 待确认
         */
        int WAIT_CONFIRM = 1;
        /**
         * 待配货
         */
        int WAIT_DISTRIBUTION = 2;
        /**
         * 待入库
         */
        int WAIT_WAREHOUSING = 3;
        /**
         * 待终结
         */
        int WAIT_END = 4;
        /**
         * 已完成
         */
        int COMPLETE = 5;
        /**
         * 待付款
         */
        int WAIT_PAY = 6;
    }
}
