/*
 * Opens the mkxj.db SQLite file at schema version 9 and builds its five tables through their
 * adapters. A new file runs onCreate. An older stored version runs onUpgrade, which drops all five
 * tables and recreates them, so every row is lost.
 */
package com.velbevik.show.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ManagerDBHelper extends SQLiteOpenHelper {

	// 数据库版本号
	private static final int DATABASE_VERSION = 9;
	private static final String DATABASE_NAME = "mkxj.db";

	public ManagerDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		TemplateDBAdapter tda = new TemplateDBAdapter(db);
		tda.createTable();

		MakeupTemplateDBAdapter mta = new MakeupTemplateDBAdapter(db);
		mta.createTable();

		DetectImageDBAdapter dida = new DetectImageDBAdapter(db);
		dida.createTable();

		DailyMakeupDBAdapter dmda = new DailyMakeupDBAdapter(db);
		dmda.createTable();

		HairTemplateDBAdapter htda = new HairTemplateDBAdapter(db);
		htda.createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// oldVersion and newVersion are not read; every upgrade takes the same drop-and-create
		// route.
		TemplateDBAdapter tda = new TemplateDBAdapter(db);
		tda.dropTable();

		MakeupTemplateDBAdapter mta = new MakeupTemplateDBAdapter(db);
		mta.dropTable();

		DetectImageDBAdapter dida = new DetectImageDBAdapter(db);
		dida.dropTable();

		DailyMakeupDBAdapter dmda = new DailyMakeupDBAdapter(db);
		dmda.dropTable();

		HairTemplateDBAdapter htda = new HairTemplateDBAdapter(db);
		htda.dropTable();

		// Must run after all the drops, because each createTable issues a plain CREATE TABLE that
		// fails on an existing table.
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
