/*
 * Stores tournament data received as DTOs in a local SQLite database, with scorers, group
 * standings, matches and honours each going to their own table. The constructor opens a writable
 * database and then calls the helper's onCreate on it, and every insert and delete below works
 * through the shared db field. insertData is the entry point: for each non-null item it deletes
 * the row with the same key, then inserts a fresh one through that table's insert method. On the
 * way in, team names, group ids and phase ids become three-part labels in Arabic, English and
 * French joined by "-", and match events are packed into "|"-joined text columns.
 */
package ma.publique.canelim.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ma.foot.can.dto.ButeurDto;
import ma.foot.can.dto.GroupeDto;
import ma.foot.can.dto.ImportingDataDtoNew;
import ma.foot.can.dto.MatchDtoNew;
import ma.foot.can.dto.PalmaresDto;

/**
 * Extends Activity but is built directly with a Context from the caller, and that Context is only
 * used to build the helper.
 */
public class DBAdapter extends Activity {
	private static final String TAG = "DBAdapter";
	private final Context context;
	private DatabaseHelper DBHelper;
	/**
	 * Assigned by open() and null until then, so open() must run before any insert or delete,
	 * which the constructor ensures.
	 */
	private SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
		// open() has to come first because onCreate receives db, which is only assigned there.
		open();
		// The helper's onCreate is called directly on every construction, not only when the
		// database is first made.
		DBHelper.onCreate(db);
	}

	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes through the helper, but the db field still holds the old handle, so call open()
		// again before any further insert or delete.
		DBHelper.close();
	}

	public void insertData(final ImportingDataDtoNew datas) {

		// A missing refresh date makes the whole batch do nothing, even when lists are present.
		// Null or empty lists are skipped, and so are null entries inside a list.
		if (datas != null && datas.getDateRefresh() != null) {

			if (datas.getButeurs() != null && datas.getButeurs().size() > 0) {
				for (final ButeurDto butteur : datas.getButeurs()) {
					if (butteur != null) {
						// Deleting before inserting makes each item replace any row with the same
						// key, here the scorer name, so importing one scorer twice leaves a single
						// row.
						deleteData("BUTTEUR", "NOM=?", new String[] { String.valueOf(butteur.getNomJo()) });
						insertDataButteur(butteur);
					}
				}
			}
			if (datas.getGroupes() != null && datas.getGroupes().size() > 0) {
				for (final GroupeDto groupe : datas.getGroupes()) {
					if (groupe != null) {
						// Group rows are keyed by team id, so a team's standing row is replaced
						// and the group id is not part of the key.
						deleteData("GROUPE", "IDT_EQUIPE=?", new String[] { String.valueOf(groupe.getIdtEquipe()) });
						insertDataGroups(groupe);
					}
				}
			}
			if (datas.getMatchs() != null && datas.getMatchs().size() > 0) {
				for (final MatchDtoNew match : datas.getMatchs()) {
					if (match != null) {
						deleteData("MATCHS", "ID_MATCHS=?", new String[] { String.valueOf(match.getIdt()) });
						insertDataMatch(match);
					}
				}
			}
			if (datas.getPalmares() != null && datas.getPalmares().size() > 0) {
				for (final PalmaresDto palmares : datas.getPalmares()) {
					if (palmares != null) {
						// Honours rows are keyed by IDT. An exception thrown by any insert method
						// leaves insertData at once, so later items and tables in the batch are
						// not written.
						deleteData("PALMARES", "IDT=?", new String[] { String.valueOf(palmares.getIdt()) });
						insertDataPalmares(palmares);
					}
				}
			}
		}
	}
	public long insertDataButteur(final ButeurDto butteur) {
		final ContentValues initialValues = new ContentValues();
		initialValues.put("POSITION", butteur.getPosition());
		initialValues.put("LOGO", butteur.getLogo());
		initialValues.put("NOM", butteur.getNomJo());
		initialValues.put("NOM_EQUIPE", getCorrectLanguage(butteur.getNomEq()));
		// SCORE arrives as text and is parsed here. A non-numeric score throws
		// NumberFormatException after the matching row was already deleted in insertData.
		initialValues.put("SCORE", Integer.parseInt(butteur.getScore()));
		// Returns the new row id, or -1 if SQLite reports an error.
		return db.insert("BUTTEUR", null, initialValues);
	}
	public long insertDataGroups(final GroupeDto groupe) {
		final ContentValues initialValues = new ContentValues();
		// Ids and numeric fields are trimmed before parsing, so " 3 " is stored as 3. A null or
		// non-numeric field throws.
		initialValues.put("ID_GROUPE", Integer.valueOf(groupe.getIdt().trim()));
		initialValues.put("LOGO", groupe.getLogo());
		initialValues.put("IDT_EQUIPE", Integer.valueOf(groupe.getIdtEquipe().trim()));
		initialValues.put("NOM_EQUIPE", getCorrectLanguage(groupe.getNomEq()));
		// NOM is the label for the same group id, so "3" gives the Group C label.
		initialValues.put("NOM", getCorrectGroupe(groupe.getIdt().trim()));
		initialValues.put("WINS", groupe.getWins());
		initialValues.put("DRAWS", groupe.getDraws());
		initialValues.put("LOSS", groupe.getLoss());
		initialValues.put("DIFF", Integer.valueOf(groupe.getDiff().trim()));
		initialValues.put("PTS", Integer.valueOf(groupe.getScore().trim()));
		initialValues.put("QUALIFIE", Integer.valueOf(groupe.getQualifie().trim()));
		
		return db.insert("GROUPE", null, initialValues);
	}

	public long insertDataPalmares(final PalmaresDto palmares) {
		final ContentValues initialValues = new ContentValues();
		// The id is unboxed here, so a null id throws.
		initialValues.put("IDT", palmares.getIdt().intValue());
		initialValues.put("LOGO", palmares.getLogo());
		initialValues.put("NOM", getCorrectLanguage(palmares.getPays()));
		initialValues.put("NBRE", Integer.valueOf(palmares.getNbre()));
		
		return db.insert("PALMARES", null, initialValues);
	}

	public long insertDataMatch(final MatchDtoNew match) {

		final ContentValues initialValues = new ContentValues();
		initialValues.put("ID_MATCHS", match.getIdt());
		initialValues.put("LOGO1", match.getLogo1());
		initialValues.put("LOGO2", match.getLogo2());
		initialValues.put("NOM_EQUIPE1", getCorrectLanguage(match.getEquipe1()));
		initialValues.put("NOM_EQUIPE2", getCorrectLanguage(match.getEquipe2()));
		initialValues.put("SCORE1", match.getScore1());
		initialValues.put("SCORE2", match.getScore2());
		initialValues.put("SCORE_PENA1", match.getScorePena1());
		initialValues.put("SCORE_PENA2", match.getScorePena2());
		// These three flags are stored as the text "true" or "false", while ENCOURS below is put
		// as a boolean value.
		initialValues.put("IsPROL", String.valueOf(match.isProlongation()));
		initialValues.put("IsPENAL", String.valueOf(match.isPenaltie()));
		initialValues.put("DATE_MATCH", match.getDateMatch());
		initialValues.put("HEURE_MATCH", match.getHeureMatch());
		initialValues.put("FIN", String.valueOf(match.isFinMatch()));
		initialValues.put("RND", match.getRnd());

		// Events are "|"-separated; the first letter gives the kind (B goal, PR/P penalty, O own goal, R/J cards)
		if(!"".equals(match.getEvents1()) && match.getEvents1()!=null && match.getEvents1().toString().split("\\|").length>0){
			// Each non-empty token needs at least two characters, since its kind is read from the
			// first one or two and its payload is substring(2), trimmed. For example "B 12 Ali|PR
			// 30 Omar" gives BUTTEURS1 "12 Ali|@30 Omar". Tokens starting with any other letter
			// are ignored, and a column with no matching token is left out of the values.
			for(String event :match.getEvents1().toString().split("\\|")){
				if(!"".equals(event)){
					if("B".equals(String.valueOf(event.charAt(0)))){
						// The first value is stored bare and later ones are appended after "|", so
						// the column never starts with a separator.
						if(initialValues.containsKey("BUTTEURS1")){
							initialValues.put("BUTTEURS1", initialValues.getAsString("BUTTEURS1")+"|"+event.substring(2).trim());
						} else {
							initialValues.put("BUTTEURS1", event.substring(2).trim());
						}
					} 
					// A penalty marked "PR" is stored with an "@" prefix. It must be tested before
					// the plain "P" case, which the else keeps from firing as well.
					if("P".equals(String.valueOf(event.charAt(0))) && "R".equals(String.valueOf(event.charAt(1)))) {
						if(initialValues.containsKey("BUTTEURS1")){
							initialValues.put("BUTTEURS1", initialValues.getAsString("BUTTEURS1")+"|@"+event.substring(2).trim());
						} else {
							initialValues.put("BUTTEURS1", "@"+event.substring(2).trim());
						}
					} else {
						// Any other token starting with "P" gets a "#" prefix in the same scorers
						// column.
						if("P".equals(String.valueOf(event.charAt(0)))){
							if(initialValues.containsKey("BUTTEURS1")){
								initialValues.put("BUTTEURS1", initialValues.getAsString("BUTTEURS1")+"|#"+event.substring(2).trim());
							} else {
								initialValues.put("BUTTEURS1", "#"+event.substring(2).trim());
							}
						}
					} 
					// Own goals share the scorers column with a "$" prefix, so readers tell the
					// kinds apart by the first character of each entry.
					if("O".equals(String.valueOf(event.charAt(0)))) {
						if(initialValues.containsKey("BUTTEURS1")){
							initialValues.put("BUTTEURS1", initialValues.getAsString("BUTTEURS1")+"|$"+event.substring(2).trim());
						} else {
							initialValues.put("BUTTEURS1", "$"+event.substring(2).trim());
						}
					}
					// Red and yellow cards go to their own columns with no prefix, joined by "|"
					// like the scorers.
					if("R".equals(String.valueOf(event.charAt(0)))) {
						if(initialValues.containsKey("CARTON_R1")){
							initialValues.put("CARTON_R1", initialValues.getAsString("CARTON_R1")+"|"+event.substring(2).trim());
						} else {
							initialValues.put("CARTON_R1", event.substring(2).trim());
						}
					}
					if("J".equals(String.valueOf(event.charAt(0)))) {
						if(initialValues.containsKey("CARTON_J1")){
							initialValues.put("CARTON_J1", initialValues.getAsString("CARTON_J1")+"|"+event.substring(2).trim());
						} else {
							initialValues.put("CARTON_J1", event.substring(2).trim());
						}
					}
				}
			}
		}
		// Same parsing as for the first team, writing to the columns ending in 2.
		if(!"".equals(match.getEvents2()) && match.getEvents2()!=null && match.getEvents2().toString().split("\\|").length>0){
			for(String event :match.getEvents2().toString().split("\\|")){
				if(!"".equals(event)){
					if("B".equals(String.valueOf(event.charAt(0)))){
						if(initialValues.containsKey("BUTTEURS2")){
							initialValues.put("BUTTEURS2", initialValues.getAsString("BUTTEURS2")+"|"+event.substring(2).trim());
						} else {
							initialValues.put("BUTTEURS2", event.substring(2).trim());
						}
					} 
					if("P".equals(String.valueOf(event.charAt(0))) && "R".equals(String.valueOf(event.charAt(1))))  {
						if(initialValues.containsKey("BUTTEURS2")){
							initialValues.put("BUTTEURS2", initialValues.getAsString("BUTTEURS2")+"|@"+event.substring(2).trim());
						} else {
							initialValues.put("BUTTEURS2", "@"+event.substring(2).trim());
						}
					} else {
						if("P".equals(String.valueOf(event.charAt(0)))) {
							if(initialValues.containsKey("BUTTEURS2")){
								initialValues.put("BUTTEURS2", initialValues.getAsString("BUTTEURS2")+"|#"+event.substring(2).trim());
							} else {
								initialValues.put("BUTTEURS2", "#"+event.substring(2).trim());
							}
						}
					}
					if("O".equals(String.valueOf(event.charAt(0)))) {
						if(initialValues.containsKey("BUTTEURS2")){
							initialValues.put("BUTTEURS2", initialValues.getAsString("BUTTEURS2")+"|$"+event.substring(2).trim());
						} else {
							initialValues.put("BUTTEURS2", "$"+event.substring(2).trim());
						}
					}
					if("R".equals(String.valueOf(event.charAt(0)))) {
						if(initialValues.containsKey("CARTON_R2")){
							initialValues.put("CARTON_R2", initialValues.getAsString("CARTON_R2")+"|"+event.substring(2).trim());
						} else {
							initialValues.put("CARTON_R2", event.substring(2).trim());
						}
					} 
					if("J".equals(String.valueOf(event.charAt(0)))) {
						if(initialValues.containsKey("CARTON_J2")){
							initialValues.put("CARTON_J2", initialValues.getAsString("CARTON_J2")+"|"+event.substring(2).trim());
						} else {
							initialValues.put("CARTON_J2", event.substring(2).trim());
						}
					} 
				}
			}
		}
		// getCorrectGroupe parses the group id, so every match needs a numeric group id or this
		// insert throws.
		initialValues.put("GROUPE", getCorrectGroupe(match.getGroupe()));
		initialValues.put("PHASE", match.getIdtPhase());
		// PHASE keeps the raw id and DETAIL_PHASE holds its label.
		initialValues.put("DETAIL_PHASE", getCorrectPhase(match.getIdtPhase()));
		initialValues.put("ENCOURS", match.isEnCours());
		initialValues.put("NOM_TERRAIN", match.getTerrain());
		initialValues.put("SCORE_PROL2", match.getScorePro2());
		initialValues.put("SCORE_PROL1", match.getScorePro1());
		
		return db.insert("MATCHS", null, initialValues);
	}
	/**
	 * For where clauses without "?" placeholders, since no arguments are bound.
	 */
	public void deleteData(final String Table,final String criteria) {
        db.delete(Table, criteria, null);
    }

	public void deleteData(final String Table, final String criteria, final String[] args) {
		db.delete(Table, criteria, args);
	}
	
	
	public String getCorrectPhase(String phase){
		// Only phase "1" has a label. Every other value, including null, is stored as an empty
		// label in each language, " - - ", since the lists split the value on "-" into three parts.
		return "1".equals(phase)?"المجموعات-Groups-Groupe":" - - " ;
	}
	public String getCorrectGroupe(String idGroupe){
		String group = " - - ";
		// A null or non-numeric id throws here. Ids 1 to 13 map to groups A to M, for example "3"
		// gives "Group C", and any other number keeps an empty label in each language.
		switch (Integer.valueOf(idGroupe)) {
		case 1: group = "المجموعة A-Group A-Groupe A"; break;
		case 2: group = "المجموعة B-Group B-Groupe B"; break;
		case 3: group = "المجموعة C-Group C-Groupe C"; break;
		case 4: group = "المجموعة D-Group D-Groupe D"; break;
		case 5: group = "المجموعة E-Group E-Groupe E"; break;
		case 6: group = "المجموعة F-Group F-Groupe F"; break;
		case 7: group = "المجموعة G-Group G-Groupe G"; break;
		case 8: group = "المجموعة H-Group H-Groupe H"; break;
		case 9: group = "المجموعة I-Group I-Groupe I"; break;
		case 10: group = "المجموعة J-Group J-Groupe J"; break;
		case 11: group = "المجموعة K-Group K-Groupe K"; break;
		case 12: group = "المجموعة L-Group L-Groupe L"; break;
		case 13: group = "المجموعة M-Group M-Groupe M"; break;
		default:
			break;
		}
		return group;
	} 
	/**
	 * Maps a free-form team name to its label by lower-casing it with the default locale and
	 * testing substrings in order, and the first match wins. Order matters where one key sits
	 * inside another name: "Congo DR" hits "congo dr" before "congo", "Nigeria" hits "nigeria"
	 * before "niger", and "Guinea Bissau" and "Equatorial Guinea" are caught before "guinea". A
	 * name that matches nothing gives "--", and a null name throws.
	 */
	@SuppressLint("DefaultLocale")
	public String getCorrectLanguage(String team){
		return team.toLowerCase().contains("tunisi") ? "تونس-Tunisia-Tunisie":
				team.toLowerCase().contains("togo") ?"توجو-Togo-Togo":
				team.toLowerCase().contains("liberia") ?"ليبيريا-Liberia-Liberia":
				team.toLowerCase().contains("djibou") ?"جيبوتي-Djibouti-Djibouti":
				team.toLowerCase().contains("angol") ? "انجولا-Angola-Angola":
				team.toLowerCase().contains("congo dr") ?"الكونغو الديمقراطية-Congo DR-RD Congo":
				team.toLowerCase().contains("centra") ?"أفريقيا الوسطى-Central African Republic-Centrafrique":
				team.toLowerCase().contains("madaga") ? "مدغشقر-Madagascar-Madagascar":
				team.toLowerCase().contains("mali") ? "مالي-Mali-Mali":
				team.toLowerCase().contains("equato") ? "غينيا الإستوائية-Equatorial Guinea-Guinée équatoriale":
				team.toLowerCase().contains("benin") ? "بنين-Benin-Bénin":
				team.toLowerCase().contains("south sud") ? "جنوب السودان-South Sudan-Soudan du Sud":
				team.toLowerCase().contains("burkina") ? "بوركينا فاسو-Burkina Faso-Burkina Faso":
				team.toLowerCase().contains("ugand") ? "أوغندا-Uganda-Ouganda":
				team.toLowerCase().contains("botswa") ? "بوتسوانا-Botswana-Botswana":
				team.toLowerCase().contains("comor") ? "جزر القمر-Comoros-Comores":
				team.toLowerCase().contains("alge") ? "الجزائر-Algeria-Algérie":
				team.toLowerCase().contains("gabon") ? "الجابون-Gabon-Gabon":
				team.toLowerCase().contains("sierra") ? "سييرا ليون-Sierra Leone-Sierra Leone":
				team.toLowerCase().contains("sudan") ? "السودان-Sudan-Soudan":
				team.toLowerCase().contains("ivoire") ? "ساحل العاج-Cote Ivoire-Côte Ivoire":
				team.toLowerCase().contains("rwanda") ? "رواندا-Rwanda-Rwanda":
				team.toLowerCase().contains("mauriti") ? "موريشيوس-Mauritius-Maurice":
				team.toLowerCase().contains("mozambi") ? "موزمبيق-Mozambique-Mozambique":
				team.toLowerCase().contains("ghana") ? "غانا-Ghana-Ghana":
				team.toLowerCase().contains("tanzani") ? "تنزانيا-Tanzania-Tanzanie":
				team.toLowerCase().contains("chad") ? "تشاد-Chad-Tchad":
				team.toLowerCase().contains("nigeria") ? "نيجيريا-Nigeria-Nigeria":
				team.toLowerCase().contains("egypt") ? "مصر-Egypt-Egypte":
				team.toLowerCase().contains("morocc") ? "المغرب-Morocco-Maroc":
				team.toLowerCase().contains("verde") ? "جزر الرأس الأخضر-Cape Verde-Cap-Vert":
				team.toLowerCase().contains("sao tom") ? "ساو توم وبرينسيب-Sao Tome And Principe-Sao Tomé":
				team.toLowerCase().contains("liby") ? "ليبيا-Libya-Libye":
				team.toLowerCase().contains("bissau") ?"غينيا بيساو-Guinea Bissau-Guinée Bissau":
				team.toLowerCase().contains("congo") ? "الكونغو-Congo-Congo":
				team.toLowerCase().contains("kenya") ? "كينيا-Kenya-Kenya":
				team.toLowerCase().contains("zambia") ? "زامبيا-Zambia-Zambie":
				team.toLowerCase().contains("gambia") ? "جامبيا-Gambia-Gambie":
				team.toLowerCase().contains("mauritan") ? "موريتانيا-Mauritania-Mauritanie":
				team.toLowerCase().contains("south africa") ? "جنوب أفريقيا-South Africa-Afrique du Sud":
				team.toLowerCase().contains("camero") ? "الكاميرون-Cameroon-Cameroun":
				team.toLowerCase().contains("zimbab") ? "زيمبابوي-Zimbabwe-Zimbabwe":
				team.toLowerCase().contains("swazil") ? "سوازيلاند-Swaziland-Swaziland":
				team.toLowerCase().contains("guinea") ? "غينيا-Guinea-Guinée":
				team.toLowerCase().contains("malawi") ? "مالاوي-Malawi-Malawi":
				team.toLowerCase().contains("namibia") ? "ناميبيا-Namibia-Namibie":
				team.toLowerCase().contains("burundi") ? "بوروندي-Burundi-Burundi":
				team.toLowerCase().contains("niger") ? "النيجر-Niger-Niger":
				team.toLowerCase().contains("senega") ? "السنغال-Senegal-Sénégal":
				team.toLowerCase().contains("seych") ? "السيشيل-Seychelles-Seychelles":
				team.toLowerCase().contains("lesoth") ?"ليسوتو-Lesotho-Lesotho":
				team.toLowerCase().contains("ethiop") ? "إثيوبيا-Ethiopia-Ethiopie":
				"--";
	}
	
}
