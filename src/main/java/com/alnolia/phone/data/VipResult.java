/*
 * Result carrying one VipInfo as data, with three checks that read it and return false when data
 * is null. isVip needs type above zero, isGrowthVip holds only for non-VIP data with positive
 * growth, and isXlVip needs isXlVip above zero.
 */
package com.alnolia.phone.data;

public class VipResult extends Result<VipResult.VipInfo>
{

    public static class VipInfo
    {
        public String msg;
        public int flag;
        public String userId;
        public String nickname;
        public int type;
        //会员等级
        public int vipLevel;
        public int mobileLevel;
        //是否包年
        public int isVipYear;
        public long timestamp;
        //迅雷会员
        public int isXlVip;
        //是否会员年费
        public int isXlYear;
        public String uiToken;
        public Badge badge;
        public int isVipMobile;
        public String startDate;
        public String expireDate;
        //成长值
        public int growth;
        //积分
        public int score;
        

        @Override
        public String toString()
        {
            // Lists only some fields; flag, nickname, mobileLevel, timestamp, badge and score are
            // left out.
            return "msg:" + msg + ",userId:" + userId + ",type:" + type + ",vipLevel:" + vipLevel + ",isVipYear:" + isVipYear + ",isVipMobile:" + isVipMobile
                    + ",startDate:" + startDate + ",expireDate:" + expireDate + ",growth:" + growth + "isXlVip:" + isXlVip + ",isXlYear:" + isXlYear + ",uiToken:"
                    + uiToken;
        }
    }

    public boolean isVip()
    {
        return data != null && data.type > 0;
    }

    public boolean isGrowthVip()
    {
        // Example: type 0 with growth 5 gives true; type 2 with growth 5 gives false, because
        // isVip takes priority.
        return !isVip() && data != null ? data.growth > 0 : false;
    }

    public boolean isXlVip()
    {
        return data != null ? data.isXlVip > 0 : false;
    }
}
