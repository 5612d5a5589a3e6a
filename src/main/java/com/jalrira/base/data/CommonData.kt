package com.jalrira.base.data

/**
 * 所有的common数据
 */
data class CommonData(
    val buryform: List<Buryform>,
    val buryposition: List<Buryposition>,
    val deathcause: List<Deathcause>,
    val bgmusics: List<Bgmusics>,
    val bgPictures: List<Bgpics>,
    val memorialkind: List<Memorialkind>,
    val odrelation: List<Odrelation>,
    val region: List<Region>,
    val globalparam: Globalparam
)
