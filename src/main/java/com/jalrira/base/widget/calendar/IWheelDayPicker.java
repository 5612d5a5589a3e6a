package com.jalrira.base.widget.calendar;

/**
 * Day picker driven by a year and month. getCurrentDay gives today's day, which is kept apart from
 * the selected day.
 */
public interface IWheelDayPicker {

    /**
     * 获取选中年份
     *
     * @return year
     */
    int getYear();

    /**
     * 设置选中的年份
     */
    void setYear(int year);

    /**
     * 获取选中的月份
     *
     * @return month
     */
    int getMonth();

    /**
     * 设置选中的月份
     *
     * @param month 月份
     */
    void setMonth(int month);

    /**
     * 设置年月
     *
     * @param year  年
     * @param month 月
     */
    void setYearAndMonth(int year, int month);

    /**
     * 获取选中的日期
     *
     * @return day
     */
    int getSelectedDay();

    /**
     * 设置选中日期
     *
     * @param day 日期
     */
    void setSelectedDay(int day);

    /**
     * 获取当天所在日期
     *
     * @return day
     */
    int getCurrentDay();
}
