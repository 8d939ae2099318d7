/*
 * Defines the schema of a local SQLite database and creates or rebuilds it through Android's
 * SQLiteOpenHelper. The constructor names the database and its version. The framework calls
 * onCreate on the first open and onUpgrade when a stored database has a lower version. onUpgrade
 * drops all four tables and then reuses onCreate. The public KEY_ and TABLE_ constants are column
 * and table names for other classes' queries, and the four DATABASE_CREATE_ strings are built from
 * the same constants, so renaming a constant renames the column in the schema too.
 */
package ma.publique.canelim.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "DBCANELIM";

	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on the next open of an older
	 * database, and onUpgrade wipes every table it lists.
	 */
	private static final int DATABASE_VERSION = 3;

	public static final String KEY_LOGO1 = "LOGO1";
	public static final String KEY_LOGO2 = "LOGO2";

	public static final String KEY_PROLONGATION = "PROLONGATION";
	public static final String KEY_PENALTIE = "PENALTIE";
	public static final String KEY_NOM_EQUIPE1 = "NOM_EQUIPE1";
	public static final String KEY_NOM_EQUIPE2 = "NOM_EQUIPE2";
	public static final String KEY_SCORE1 = "SCORE1";
	public static final String KEY_SCORE2 = "SCORE2";

	public static final String KEY_ID_MATCHS = "ID_MATCHS";
	public static final String KEY_SCORE_PROL2 = "SCORE_PROL2";
	public static final String KEY_SCORE_PROL1 = "SCORE_PROL1";
	public static final String KEY_SCORE_PENA1 = "SCORE_PENA1";
	public static final String KEY_SCORE_PENA2 = "SCORE_PENA2";
	public static final String KEY_IsPROL = "IsPROL";
	public static final String KEY_IsPENAL = "IsPENAL";
	public static final String KEY_DATE_MATCH = "DATE_MATCH";
	public static final String KEY_HEURE_MATCH = "HEURE_MATCH";
	public static final String KEY_FIN = "FIN";

	public static final String KEY_BUTTEURS1 = "BUTTEURS1";
	public static final String KEY_BUTTEURS2 = "BUTTEURS2";

	public static final String KEY_ID_TERRAIN = "ID_TERRAIN";
	public static final String KEY_NOM_TERRAIN = "NOM_TERRAIN";

	public static final String KEY_CARTON_J1 = "CARTON_J1";
	public static final String KEY_CARTON_J2 = "CARTON_J2";
	public static final String KEY_CARTON_R1 = "CARTON_R1";
	public static final String KEY_CARTON_R2 = "CARTON_R2";

	public static final String KEY_PHASE = "PHASE";
	public static final String KEY_GROUPE = "GROUPE";

	public static final String KEY_EN_COURS = "EN_COURS";
	public static final String KEY_ENCOURS = "ENCOURS";

	public static final String KEY_RND = "RND";

	public static final String KEY_IDT = "IDT";

	public static final String KEY_POSITION = "POSITION";
	public static final String KEY_SCORE = "SCORE";

	public static final String KEY_ID_EQUIPE = "ID_EQUIPE";
	public static final String KEY_ID_GROUPE = "ID_GROUPE";

	public static final String KEY_IDT_EQUIPE = "IDT_EQUIPE";
	public static final String KEY_IDT_MATCH = "IDT_MATCH";
	public static final String KEY_IDT_PHASE = "IDT_PHASE";
	public static final String KEY_IDT_GROUPE = "IDT_GROUPE";
	public static final String KEY_IDT_JOUEUR = "IDT_JOUEUR";
	public static final String KEY_ID_JOUEUR = "ID_JOUEUR";
	public static final String KEY_ID_DETAIL_MATCH = "ID_DETAIL_MATCH";
	public static final String KEY_IDT_TYPE_EVENT = "IDT_TYPE_EVENT";
	public static final String KEY_DESCRIPTIONS = "DESCRIPTIONS";
	public static final String KEY_NUM = "NUM";
	public static final String KEY_WINS = "WINS";
	public static final String KEY_DRAWS = "DRAWS";
	public static final String KEY_LOSS = "LOSS";
	public static final String KEY_DIFF = "DIFF";
	public static final String KEY_PTS = "PTS";
	public static final String KEY_QUALIFIE = "QUALIFIE";
	public static final String KEY_DATE_MAJ = "DATE_MAJ";

	public static final String KEY_NOM_EQUIPE = "NOM_EQUIPE";

	public static final String TABLE_PALMARES = "PALMARES";
	public static final String TABLE_QUALIFIER = "QUALIFIER";
	public static final String TABLE_GROUPE = "GROUPE";
	public static final String TABLE_BUTTEUR = "BUTTEUR";
	public static final String TABLE_MATCHS = "MATCHS";

	public static final String KEY_NOM = "NOM";
	public static final String KEY_NBRE = "NBRE";
	public static final String KEY_LOGO = "LOGO";
	public static final String KEY_VILLE = "VILLE";
	public static final String KEY_CAPACITE = "CAPACITE";

	public static final String KEY_DETAIL_PHASE = "DETAIL_PHASE";

	/**
	 * CursorAdapter needs a column named _id, so every table uses this as its autoincrement key,
	 * and any query that feeds an adapter must select it.
	 */
	public static final String KEY_ROWID = "_id";

	private static final String TAG = "DatabaseHelper";

	private static final String DATABASE_CREATE_PALMARES = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_PALMARES
			+ " ("
			+ KEY_ROWID
			+ " integer primary key autoincrement,"
			+ KEY_IDT
			+ " INTEGER,"
			+ KEY_NOM
			+ " VARCHAR, "
			+ KEY_LOGO
			+ " VARCHAR, " + KEY_NBRE + " INTEGER);";

	/**
	 * WINS, DRAWS and LOSS are declared VARCHAR, so SQLite gives them text affinity, while DIFF
	 * and PTS get integer affinity. Ordering by PTS DESC therefore compares numbers and puts 10
	 * above 9, where the same values stored as text would put 9 first.
	 */
	private static final String DATABASE_CREATE_GROUPE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_GROUPE
			+ " ("
			+ KEY_ROWID
			+ " integer primary key autoincrement,"
			+ KEY_ID_GROUPE
			+ " INTEGER,"
			+ KEY_LOGO
			+ " VARCHAR,"
			+ KEY_IDT_EQUIPE
			+ " INTEGER,"
			+ KEY_NOM_EQUIPE
			+ " VARCHAR,"
			+ KEY_NOM
			+ " VARCHAR,"
			+ KEY_WINS
			+ " VARCHAR,"
			+ KEY_DRAWS
			+ " VARCHAR,"
			+ KEY_LOSS
			+ " VARCHAR,"
			+ KEY_DIFF
			+ " INTEGER,"
			+ KEY_PTS
			+ " INTEGER," + KEY_QUALIFIE + " INTEGER);";

	private static final String DATABASE_CREATE_BUTTEUR = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_BUTTEUR
			+ " ("
			+ KEY_ROWID
			+ " integer primary key autoincrement,"
			+ KEY_POSITION
			+ " VARCHAR, "
			+ KEY_LOGO
			+ " VARCHAR, "
			+ KEY_NOM
			+ " VARCHAR, " + KEY_NOM_EQUIPE + " VARCHAR," + KEY_SCORE + " INTEGER);";

	/**
	 * Every match column, scores included, is VARCHAR, so SQL comparisons on these columns work on
	 * text unless a query casts the value.
	 */
	private static final String DATABASE_CREATE_MATCHS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_MATCHS
			+ " ("
			+ KEY_ROWID
			+ " integer primary key autoincrement, "
			+ KEY_ID_MATCHS
			+ " VARCHAR, "
			+ KEY_LOGO1
			+ " VARCHAR, "
			+ KEY_LOGO2
			+ " VARCHAR, "
			+ KEY_NOM_EQUIPE1
			+ " VARCHAR,"
			+ KEY_NOM_EQUIPE2
			+ " VARCHAR,"
			+ KEY_SCORE1
			+ " VARCHAR,"
			+ KEY_SCORE2
			+ " VARCHAR,"
			+ KEY_SCORE_PENA1
			+ " VARCHAR,"
			+ KEY_SCORE_PENA2
			+ " VARCHAR,"
			+ KEY_IsPROL
			+ " VARCHAR,"
			+ KEY_IsPENAL
			+ " VARCHAR,"
			+ KEY_DATE_MATCH
			+ " VARCHAR,"
			+ KEY_HEURE_MATCH
			+ " VARCHAR,"
			+ KEY_FIN
			+ " VARCHAR,"
			+ KEY_BUTTEURS1
			+ " VARCHAR,"
			+ KEY_BUTTEURS2
			+ " VARCHAR,"
			+ KEY_CARTON_J1
			+ " VARCHAR,"
			+ KEY_CARTON_J2
			+ " VARCHAR,"
			+ KEY_CARTON_R1
			+ " VARCHAR,"
			+ KEY_CARTON_R2
			+ " VARCHAR,"
			+ KEY_PHASE
			+ " VARCHAR,"
			+ KEY_DETAIL_PHASE
			+ " VARCHAR,"
			+ KEY_ENCOURS
			+ " VARCHAR,"
			+ KEY_NOM_TERRAIN
			+ " VARCHAR,"
			+ KEY_SCORE_PROL2
			+ " VARCHAR,"
			+ KEY_SCORE_PROL1 + " VARCHAR," + KEY_GROUPE
			+ " VARCHAR," + KEY_RND + " VARCHAR);";

	/**
	 * Kept because onUpgrade needs a context to reach the default shared preferences.
	 */
	private Context context;

	public DatabaseHelper(Context context) {
		// A null cursor factory makes queries on this helper return the default SQLiteCursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {

		// Runs when the database file has no schema yet; the IF NOT EXISTS clauses also let
		// onUpgrade call it right after dropping the tables.
		database.execSQL(DATABASE_CREATE_PALMARES);
		database.execSQL(DATABASE_CREATE_GROUPE);

		database.execSQL(DATABASE_CREATE_BUTTEUR);
		database.execSQL(DATABASE_CREATE_MATCHS);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		// Drops the tables rather than migrating them, so every stored row in all four tables is
		// lost. The order of the drops does not matter because none of the shown tables declares a
		// foreign key.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PALMARES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUPE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUTTEUR);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATCHS);
		onCreate(db);
		// Storing KEY_INIT as false lets any reader of that flag see the database as not yet
		// initialised after the wipe. commit writes synchronously, so the flag is stored before
		// onUpgrade returns.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("KEY_INIT", false);
		editor.commit();
	}

}
