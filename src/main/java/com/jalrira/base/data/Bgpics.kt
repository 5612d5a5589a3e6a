/*
 * Lists the fixed memorial background templates as enum constants, each pairing a mipmap
 * background resource with an OtherInfo layout that places avatars, names, life text and the
 * candle, saoba and xiagnlu items. mh_kind decides how many people a template lays out: single
 * constants give one PointF per list and double constants give two, with the same index in
 * avatarPos, avatarWH, namePos and lifePos describing the same person. Callers pick a constant,
 * load bg_url as the image and read OtherInfo to place overlays on it. Nothing here computes
 * positions; every value is a literal.
 */
package com.jalrira.base.data

import android.graphics.PointF
import com.jalrira.base.R
import java.io.Serializable

/**
 * Each constant is a single shared instance, so an assignment to the var bg_url is seen by every
 * user of that constant for the rest of the process. bg_url holds a drawable resource id from
 * R.mipmap, not a string address. Java serialization writes an enum by name only, so a
 * deserialized Bgpics resolves to the existing constant and OtherInfo need not be Serializable.
 */
enum class Bgpics(
    val key: String,
    val value: String,
    val mh_kind: MemorialType,
    var bg_url: Int,
    val bg_desc: String,
    val otherInfo: OtherInfo
): Serializable {
    /**
     * In every constant key equals the constant's own name, so Bgpics.valueOf(key) and a search by
     * key find the same entry. Single constants fix the x of namePos and lifePos at 187.5 whatever
     * the avatar x. In every constant lifePos y is namePos y plus 29; here that is 374 + 29 = 403.
     */
    S0001(
        "S0001",
        "伟人馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0001,
        "伟人馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(155f, 168f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 374f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 403f)), // 生平
            color = R.color.white,
            candle = 451f,
            saoba = 421f,
            xiagnlu = 342f
        )
    ),
    S0002(
        "S0002",
        "先烈馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0002,
        "私背景图2描述",
        OtherInfo(
            avatarPos = mutableListOf(PointF(155f, 294f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 414f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 443f)), // 生平
            color = R.color.white,
            candle = 446f,
            saoba = 443f,
            xiagnlu = 364f
        )
    ),
    S0004(
        "S0004",
        "科研馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0004,
        "科研馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(155f, 242f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 342f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 371f)), // 生平
            color = R.color.white,
            candle = 383f,
            saoba = 373f,
            xiagnlu = 304f
        )
    ),
    /**
     * Avatar size here is 102 by 136 instead of 66 by 88. Every avatarWH in the enum keeps a 3:4
     * width-to-height ratio (66/88, 75/100 and 102/136 all give 0.75), so scaling one side by that
     * ratio yields the other.
     */
    S0006(
        "S0006",
        "儿童馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0006,
        "儿童馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(137f, 160f)),   // 头像
            avatarWH = mutableListOf(PointF(102f, 136f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 321f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 350f)), // 生平
            color = R.color.white,
            candle = 345f,
            saoba = 351f,
            xiagnlu = 272f
        )
    ),
    S0007(
        "S0007",
        "幼儿馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0007,
        "幼儿馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(130f, 160f)),   // 头像
            avatarWH = mutableListOf(PointF(102f, 136f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 322f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 351f)), // 生平
            color = R.color.white,
            candle = 346f,
            saoba = 343f,
            xiagnlu = 264f
        )
    ),
    S0008(
        "S0008",
        "青年馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0008,
        "青年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(155f, 240f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 344f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 373f)), // 生平
            color = R.color.white,
            candle = 374f,
            saoba = 383f,
            xiagnlu = 292f
        )
    ),
    /**
     * value is not unique: S0009, S0010, S0018, D0002, D0004 and D0006 all carry the same text, so
     * only key or the constant itself tells these templates apart. This entry and D0006 are the
     * only ones using R.color.black; all others use white.
     */
    S0009(
        "S0009",
        "壮年馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0009,
        "陵园馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(155f, 249f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 353f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 382f)), // 生平
            color = R.color.black,
            candle = 356f,
            saoba = 353f,
            xiagnlu = 274f
        )
    ),
    S0010(
        "S0010",
        "壮年馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0010,
        "壮年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(155f, 270f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 374f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 403f)), // 生平
            color = R.color.white,
            candle = 376f,
            saoba = 363f,
            xiagnlu = 294f
        )
    ),
    S0011(
        "S0011",
        "老年馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0011,
        "老年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(155f, 270f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 374f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 403f)), // 生平
            color = R.color.white,
            candle = 434f,
            saoba = 431f,
            xiagnlu = 342f
        )
    ),
    S0014(
        "S0014",
        "老年馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0014,
        "老年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(155f, 270f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 374f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 403f)), // 生平
            color = R.color.white,
            candle = 427f,
            saoba = 414f,
            xiagnlu = 345f
        )
    ),
    S0018(
        "S0018",
        "壮年馆",
        MemorialType.single,
        R.mipmap.bg_memorial_s0018,
        "壮年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(150f, 194f)), // 头像
            avatarWH = mutableListOf(PointF(75f, 100f)),    // 头像宽高
            namePos = mutableListOf(PointF(187.5f, 311f)), // 姓名
            lifePos = mutableListOf(PointF(187.5f, 340f)), // 生平
            color = R.color.white,
            candle = 367f,
            saoba = 364f,
            xiagnlu = 285f
        )
    ),
    /**
     * Double constants list the two people left to right in index order. Unlike single ones, their
     * name and life x sit at the avatar's horizontal centre: 118 + 66 / 2 = 151 and 191 + 66 / 2 =
     * 224. The candle, saoba and xiagnlu values stay single Floats, one per template, shared by
     * both people.
     */
    D0002(
        "D0002",
        "壮年馆",
        MemorialType.double,
        R.mipmap.bg_memorial_d0002,
        "壮年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(118f, 240f), PointF(191f, 240f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f), PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(151f, 344f), PointF(224f, 344f)), // 姓名
            lifePos = mutableListOf(PointF(151f, 373f), PointF(224f, 373f)), // 生平
            color = R.color.white,
            candle = 375f,
            saoba = 381f,
            xiagnlu = 302f
        )
    ),
    D0003(
        "D0003",
        "青年馆",
        MemorialType.double,
        R.mipmap.bg_memorial_d0003,
        "青年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(118f, 242f), PointF(191f, 242f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f), PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(151f, 346f), PointF(224f, 346f)), // 姓名
            lifePos = mutableListOf(PointF(151f, 375f), PointF(224f, 375f)), // 生平
            color = R.color.white,
            candle = 375f,
            saoba = 381f,
            xiagnlu = 293f
        )
    ),
    /**
     * Uses the larger 75 by 100 avatar, so centring gives 100 + 75 / 2 = 137.5 and 200 + 75 / 2 =
     * 237.5. Changing an avatar x or width here means recomputing the namePos and lifePos x by the
     * same rule.
     */
    D0004(
        "D0004",
        "壮年馆",
        MemorialType.double,
        R.mipmap.bg_memorial_d0004,
        "壮年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(100f, 195f), PointF(200f, 195f)), // 头像
            avatarWH = mutableListOf(PointF(75f, 100f), PointF(75f, 100f)),    // 头像宽高
            namePos = mutableListOf(PointF(137.5f, 312f), PointF(237.5f, 312f)), // 姓名
            lifePos = mutableListOf(PointF(137.5f, 341f), PointF(237.5f, 341f)), // 生平
            color = R.color.white,
            candle = 397f,
            saoba = 394f,
            xiagnlu = 315f
        )
    ),
    D0005(
        "D0005",
        "老年馆",
        MemorialType.double,
        R.mipmap.bg_memorial_d0005,
        "老年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(118f, 262f), PointF(191f, 262f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f), PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(151f, 366f), PointF(224f, 366f)), // 姓名
            lifePos = mutableListOf(PointF(151f, 395f), PointF(224f, 395f)), // 生平
            color = R.color.white,
            candle = 434f,
            saoba = 431f,
            xiagnlu = 342f
        )
    ),
    D0006(
        "D0006",
        "壮年馆",
        MemorialType.double,
        R.mipmap.bg_memorial_d0006,
        "壮年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(118f, 212f), PointF(197f, 212f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f), PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(151f, 316f), PointF(230f, 316f)), // 姓名
            lifePos = mutableListOf(PointF(151f, 345f), PointF(230f, 345f)), // 生平
            color = R.color.black,
            candle = 359f,
            saoba = 356f,
            xiagnlu = 277f
        )
    ),
    D0007(
        "D0007",
        "老年馆",
        MemorialType.double,
        R.mipmap.bg_memorial_d0007,
        "老年馆",
        OtherInfo(
            avatarPos = mutableListOf(PointF(118f, 252f), PointF(191f, 252f)), // 头像
            avatarWH = mutableListOf(PointF(66f, 88f), PointF(66f, 88f)),    // 头像宽高
            namePos = mutableListOf(PointF(151f, 356f), PointF(224f, 356f)), // 姓名
            lifePos = mutableListOf(PointF(151f, 385f), PointF(224f, 385f)), // 生平
            color = R.color.white,
            candle = 427f,
            saoba = 414f,
            xiagnlu = 345f
        )
    ),
    /**
     * The semicolon ends the constant list; Kotlin requires it because a nested class follows
     * inside the enum body.
     */
    ;
   /**
    * Plain nested class, not a data class, so two OtherInfo objects compare by reference. Its
    * parameters run candle, xiagnlu, saoba, while every constant passes candle, saoba, xiagnlu by
    * name. Named arguments make that order difference irrelevant, but a positional call would swap
    * saoba and xiagnlu. color is a color resource id and must be resolved through Resources before
    * painting. The lists are typed read-only though built with mutableListOf.
    */
   class OtherInfo(
        val avatarPos:List<PointF>,   // 头像
        val avatarWH:List<PointF>,    // 头像宽高
        val namePos:List<PointF>, // 姓名
        val lifePos:List<PointF>, // 生平
        val color:Int,
        val candle:Float,         // 蜡烛位置
        val xiagnlu:Float,        // 香炉
        val saoba:Float,          // 扫帚
    )

}
