/*
 * Declares an empty presenter contract that HomePresenter implements.
 */
package com.jalrira.home

interface IHomePresenter
