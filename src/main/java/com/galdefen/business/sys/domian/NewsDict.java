package com.galdefen.business.sys.domian;

/**
 * 新闻数据字典类
 * 
 */
public class NewsDict {

	/* 新闻分类 */
	public static final class ClsType {

		/** 信息公开分类 */
		public static final String TYPE_XXGK = "1";

		/** "文化宗亲"分类 */
		public static final String TYPE_WHZT = "2";

		/** 谢保赛展分类 */
		public static final String TYPE_XBSZ = "3";

		/** 专赛健英分类 */
		public static final String TYPE_ZSJY = "4";

		/** 教学科研栏目 */
		public static final String TYPE_JXKY = "5";

		/** 珍赛文化栏目 */
		public static final String TYPE_ZSWH = "6";

		/** "文化艺文"分类 */
		public static final String TYPE_WHYW = "7";

		/** "其他"分类 */
		public static final String TYPE_QT = "8";
	}
	
}
