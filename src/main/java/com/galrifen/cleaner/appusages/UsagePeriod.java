package com.galrifen.cleaner.appusages;

/**
 * Names the time windows that UsageUtils.getTimeRange understands, each with an int code so it can
 * be passed or stored as a number.
 */
public enum UsagePeriod {
    TODAY(0),
    YESTERDAY(1),
    THIS_WEEK(2),
    MONTH(3),
    THIS_YEAR(4),
    ITERATE_WEEKLY(5),
    ITERATE_MONTHLY(6),
    CUSTOM_DATE(7);
    int code;
   UsagePeriod(int code){
        this.code = code;
    }


    public static UsagePeriod fromCode(int code){
       switch (code){
           case 0:
                // Unknown codes share the case-0 branch, so fromCode never returns null and falls
                // back to TODAY.
                default:
               return TODAY;
           case 1:
               return YESTERDAY;
           case 2:
               return THIS_WEEK;
           case 3:
               return MONTH;
           case 4:
               return THIS_YEAR;
           case 5:
               return ITERATE_WEEKLY;
           case 6:
               return ITERATE_MONTHLY;
           case 7:
               return CUSTOM_DATE;
       }
    }
}
