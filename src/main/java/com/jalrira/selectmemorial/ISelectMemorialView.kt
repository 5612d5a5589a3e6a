/*
 * Marks the select screen as a base list view of MemorialPeople.
 */
package com.jalrira.selectmemorial

import com.jalrira.base.activity.list.IBaseListView
import com.jalrira.base.memorial.MemorialPeople

interface ISelectMemorialView : IBaseListView<MemorialPeople>
