package com.jalrira.base.widget.calendar;

/**
 * The year range is set by start and end, either separately or together through setYearFrame. The
 * selected year is kept apart from the current year.
 */
public interface IWheelYearPicker {

    /**
     * Gets the start of the year range.
     *
     * @return start year
     */
    int getYearStart();

    /**
     * Sets the start of the year range.
     *
     * @param year start of the year
     */
    void setYearStart(int year);

    /**
     * Gets the end of the year range.
     *
     * @return end year
     */
    int getYearEnd();

    /**
     * Sets the end to the year range.
     *
     * @param year end year
     */
    void setYearEnd(int year);

    /**
     * Sets the year range.
     *
     * @param yearStart start year
     * @param yearEnd   end year
     */
    void setYearFrame(int yearStart, int yearEnd);

    /**
     * Gets the current selected year.
     *
     * @return currently selected year
     */
    int getSelectedYear();

    /**
     * Sets current selected year.
     *
     * @param year year
     */
    void setSelectedYear(int year);

    /**
     * Gets the current year.
     *
     * @return current year
     */
    int getCurrentYear();
}
