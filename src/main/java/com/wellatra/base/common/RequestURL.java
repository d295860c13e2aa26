package com.wellatra.base.common;

/**
 * 统计图表的接口路径（相对路径, HttpProxy 加上服务地址）
 */
public class RequestURL {
    /** 概况: 营收、订单、UV、新增粉丝 */
    public static final String MAIN_CHART_DATA = "statisticsService/API/getMainStatistics";
    /** 营收统计 */
    public static final String wpRevenueStatisticsUrl = "statisticsService/API/getWpRevenueStatistics";
    /** 订单统计 */
    public static final String orderStatisticsUrl = "statisticsService/API/getOrderStatistics";
    /** 粉丝(账户)统计 */
    public static final String fansStatisticsUrl = "statisticsService/API/getFansStatistics";
    /** 流量(UV/PV)统计 */
    public static final String FLOW_CHART_DATA = "statisticsService/API/getTrfcStatistics";
    /** 每日流量分析 */
    public static final String trfcStatisticsByDateUrl = "statisticsService/API/getTrfcStatisticsByDate";
    /** 某一天的流量明细 */
    public static final String trfcDetailByDateUrl = "statisticsService/API/getTrfcDetailByDate";
    /** 每日互动详情 */
    public static final String interactDetailUrl = "statisticsService/API/getInteractDetail";
    /** 流量来源排行 */
    public static final String sourceAnalyzeUrl = "statisticsService/API/getSourceAnalyze";
    /** 页面浏览排行 */
    public static final String pageBrowerUrl = "statisticsService/API/getPageBrower";
    /** 访问地区排行 */
    public static final String areaBrowerUrl = "statisticsService/API/getAreaBrower";
}
