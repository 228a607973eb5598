package com.beldavan.android.utility;

/**
 * それぞれの共通プロパティを定義する(定数)
 */
public class Constants {
	
	// サーバ（スキーム・ホスト・ポート）: システムプロパティ tictactoe.server で置き換えられる
	private final static String SERVER = System.getProperty("tictactoe.server", "http://203.0.113.10:8080");

	// ランキング登録URL
	public final static String URL_INSERT_POINT = SERVER + "/tictactoeweb/submit_point.rs";

	// ランキング取得URL
	public final static String URL_GET_RANKING = SERVER + "/tictactoeweb/get_ranking.rs";
	
	// 購入品登録URL
	public final static String URL_PURCHASE_INSERT = SERVER + "/tictactoeweb/purchase_insert.rs";
	
	// 購入品削除URL
	public final static String URL_PURCHASE_DELETE = SERVER + "/tictactoeweb/purchase_delete.rs";
	
	// 購入済み商品リスト取得URL
	public final static String URL_PURCHASED_PRD_LIST = SERVER + "/tictactoeweb/purchased_product_list.rs";
	
	
	// 跳躍力取得URL
	public final static String URL_JUMP_COUNT = SERVER + "/tictactoeweb/get_jump_count.rs";
	
	// PK画面の対戦相手情報取得URL
	public final static String URL_PK_INITIAL_PART = SERVER + "/tictactoeweb/get_pk_initial_part.rs";
	
	// ランキングカテゴリ-今日
	public final static String RANKING_CATEGORY_TODAY = "today";
	
	// ランキングカテゴリ-昨日
	public final static String RANKING_CATEGORY_YESTERDAY = "yesterday";
	
	// ランキングカテゴリ-週
	public final static String RANKING_CATEGORY_WEEKLY = "weekly";
	
	// ランキングカテゴリ-月
	public final static String RANKING_CATEGORY_MONTHLY = "monthly";
	
	// ランキングカテゴリ-すべて
	public final static String RANKING_CATEGORY_ALL = "all";
	
	// ランキング国-すべて
	public final static String RANKING_COUNTRY_WORLD = "world";
	
	// ランキング国-国内
	public final static String RANKING_COUNTRY_DOMESTIC = "JP";
	
	// ランキング国-自分の国
	public final static String RANKING_COUNTRY_LOCAL = "JP";
	
}
