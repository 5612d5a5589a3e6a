package com.jalrira.base.widget.calendar;

/**
 * The selected month is kept apart from the current month returned by getCurrentMonth.
 */
public interface IWheelMonthPicker {

    /**
     * Get currently selected month.
     *
     * @return currently month
     */
    int getSelectedMonth();

    /**
     * Set initial selected month.
     *
     * @param month initial month
     */
    void setSelectedMonth(int month);

    /**
     * Get current month.
     *
     * @return the current month
     */
    int getCurrentMonth();
}
