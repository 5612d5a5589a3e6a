/*
 * Holds one home payload as a tree of immutable data classes: Home bundles lists of articles,
 * banners, Bles entries, Pubmh and UpmhX items, plus one Range summary. Nothing here defines
 * behaviour beyond what data classes generate (equals, hashCode, copy, toString, componentN), so
 * values enter only through constructors.
 */
package com.jalrira.base.data

/**
 * Every property has a non-null type, so an absent section has to be an empty list rather than
 * null.
 */
data class Home(
    val article: List<Article>,
    val banner: List<Banner>,
    val bless: List<Bles>,
    val pubmh: List<Pubmh>,
    val range: Range,
    val upmh: List<UpmhX>
) {
    /**
     * The last eight fields are nullable with no defaults, so callers must pass null explicitly
     * and readers must null-check them; view_stime and view_etime are separate Ints with no
     * ordering check.
     */
    data class Article(
        val article_id: Int,
        val if_view: Int,
        val title: String,
        val url: String,
        val view_etime: Int,
        val view_stime: Int,
        val pic: String?,
        val author: String?,
        val browse_count: Int?,
        val created_at: String?,
        val cate_name: String?,
        val color: String?,
        val wxtitle: String?,
        val wxdesc: String?,
        val wxpic: String?
    )

    data class Banner(
        val id: Int,
        val if_view: Int,
        val jump_kind: String,
        val jump_objs: JumpObjs,
        val url: String,
        val view_etime: Int,
        val view_stime: Int,
        val wxtitle: String?,
        val wxdesc: String?,
        val wxpic: String?
    ) {
        /**
         * Only url is required; mh_id and mh_type may both be null, and nothing here ties them to
         * jump_kind.
         */
        data class JumpObjs(
            val url : String,
            val mh_id : Int?,
            val mh_type : String?
        )
    }

    /**
     * mh_id sits beside mh.id with no check that the two agree.
     */
    data class Bles(
        val bless_kind: String,
        val created_at: String,
        val id: Int,
        val mh: Mh,
        val mh_id: Int,
        val opt_uid: Int,
        val start_date: String,
        val text_msg: String,
        val user: User,
        val voice_msg: String
    ) {
        data class Mh(
            val id: Int,
            val mh_date: String,
            val mh_pic: String,
            val mh_title: String
        )

        data class User(
            val avatar: String,
            val id: Int,
            val nickname: String
        )
    }

    data class Pubmh(
        val if_view: Int,
        val mh_date: String,
        val mh_id: Int,
        val mh_pic: String,
        val mh_title: String,
        val view_etime: Int,
        val view_stime: Int
    )

    /**
     * RangeX, RangeXX and RangeXXX have identical fields but are distinct classes, so generated
     * equals between them is always false and their lists cannot be swapped.
     */
    data class Range(
        val bless: Bless,
        val sacrifice: Sacrifice,
        val upmh: Upmh
    ) {
        data class Bless(
            val open: Int,
            val range: List<RangeX>
        ) {
            data class RangeX(
                val avatar: String,
                val id: Int,
                val nickname: String,
                val num: Int
            )
        }

        data class Sacrifice(
            val open: Int,
            val range: List<RangeXX>
        ) {
            data class RangeXX(
                val avatar: String,
                val id: Int,
                val nickname: String,
                val num: Int
            )
        }

        data class Upmh(
            val open: Int,
            val range: List<RangeXXX>
        ) {
            data class RangeXXX(
                val avatar: String,
                val id: Int,
                val nickname: String,
                val num: Int
            )
        }
    }

    /**
     * Dates and up_tags are kept as plain strings, unparsed.
     */
    data class UpmhX(
        val avatar: String,
        val end_date: String,
        val mh_date: String,
        val mh_id: Int,
        val mh_pic: String,
        val mh_kind: String,
        val mh_title: String,
        val nickname: String,
        val opt_uid: Int,
        val text_msg: String,
        val up_id: Int,
        val up_tags: String
    )
}
