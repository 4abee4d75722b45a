package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Row type for the cost_account table. The columns come from TableCost_account; this class adds
 * static helpers to read every row and to seed the table with a fixed set of units.
 */
public class Cost_account extends TableCost_account {

	/**
	 * @see TableCost_account
	 * */

	public static List<Cost_account> getAll() {
		// The DataSource is bound to Cost_account.class so getAll can return typed rows. The
		// shared Config.appContext is passed on as it is; this method does not check it first.
		DataSource<Cost_account> dataSource = new DataSource<Cost_account>(Config.appContext
				, Cost_account.class);
		// The list is returned as DataSource gives it. If the table has not been seeded yet, it
		// holds no seeded rows.
		List<Cost_account> output = dataSource.getAll();
		return output;
	}

	/**
	 * @see TableCost_account
	 * */

	public static boolean fillTableCost_account() {
		// This instance only runs the literal statements below, so no row class is passed.
		DataSource dataSource  = new DataSource(Config.appContext);
		// The statements run in the order they are added here. Rows after a failing statement are
		// never attempted.
		List<String> queryList = new ArrayList<String>();
	// Every statement names the same seven columns in the same order. A new value tuple must
	// follow that order: the sixth value is mpk_account_wroclaw and the seventh is
	// mpk_account_krakow. Values are delimited with double quotes, so a value that contains a
	// double quote would end the literal early. Each backslash in a path is written as \\ in Java
	// and reaches the SQL as one backslash, so "\\TD\\CEN\\DD" is stored as \TD\CEN\DD. In every
	// row the last path segment equals jo, e.g. \TD\CEN\DD\DH\DHD has jo DHD. Names are stored
	// exactly as these literals spell them; nothing here converts or normalises the text.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\", \"DD\", \"Wiceprezes  ZarzÄ…du Dyrektor Operatora \", \"ZD\", \"ZD\", \"552-06000-8\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DB\", \"DB\", \"PeÅ‚nomocnik ds. BHP\", \"BH\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\", \"DH\", \"Departament SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych \", \"AU\", \"\", \"0\", \"527-46200-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\", \"DHD\", \"Biuro SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych â€“ klienci biznesowi\", \"AE\", \"\", \"0\", \"527-46200-9\")");
	// In the rows below, a jo ending in 06, 07, 08, 09 or 10 pairs with a krakow account ending in
	// -1, -2, -3, -4 or -5. The name ends in a matching suffix, e.g. DHD06 gets 527-46200-1 and
	// DHD10 gets 527-46200-5. The parent DHD row carries the -9 form of the same account.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\DHD06\", \"DHD06\", \"Biuro SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych â€“ klienci biznesowi OBB\", \"\", \"A1\", \"\", \"527-46200-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\DHD07\", \"DHD07\", \"Biuro SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych â€“ klienci biznesowi OBD\", \"\", \"A2\", \"\", \"527-46200-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\DHD08\", \"DHD08\", \"Biuro SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych â€“ klienci biznesowi OCZ\", \"\", \"A3\", \"\", \"527-46200-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\DHD10\", \"DHD10\", \"Biuro SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych â€“ klienci biznesowi OTR\", \"\", \"A5\", \"\", \"527-46200-5\")");
	// A path's parent need not have a row of its own. This row sits under \TD\CEN\DD\DH\DHD\HDD,
	// and no row is inserted for HDD. The same holds for CUR, URK, URR and ZKZ further down. Code
	// that walks up a path must allow for missing levels.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\HDD\\HDD06\", \"HDD06\", \"WydziaÅ‚ SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych OBB\", \"\", \"D1\", \"0\", \"527-46200-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\HDD\\HDD07\", \"HDD07\", \"WydziaÅ‚ SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych OBD\", \"\", \"D2\", \"0\", \"527-46200-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\HDD\\HDD08\", \"HDD08\", \"WydziaÅ‚ SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych OCZ\", \"\", \"D3\", \"0\", \"527-46200-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\HDD\\HDD09\", \"HDD09\", \"WydziaÅ‚ SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych OKR\", \"\", \"D4\", \"0\", \"527-46200-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHD\\HDD\\HDD10\", \"HDD10\", \"WydziaÅ‚ SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych OTR\", \"\", \"D5\", \"0\", \"527-46200-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHP\", \"DHP\", \"Biuro PomiarÃ³w\", \"OP\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHP\\DHP08\", \"DHP08\", \"Biuro PomiarÃ³w OCZ\", \"\", \"P3\", \"0\", \"501-49900-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHS\", \"DHS\", \"Biuro SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych â€“ klienci indywidualni\", \"AO\", \"\", \"0\", \"527-46200-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHS\\DHS06\", \"DHS06\", \"Biuro SprzedaÅ¼y UsÅ‚ug Dystrybucyjnych â€“ klienci indywidualni OBB\", \"\", \"O1\", \"\", \"527-46200-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHT\", \"DHT\", \"Biuro Taryf i Regulacji\", \"OT\", \"\", \"501-49900-8\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DH\\DHU\", \"DHU\", \"Biuro UsÅ‚ug Operatorskich\", \"OU\", \"\", \"0\", \"501-49900-9\")");
	// An absent wroclaw account is written in more than one way in this list: "0", an empty
	// string, and elsewhere a single space. Readers of that column cannot test for one form only.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\", \"DL\", \"Departament Operatora Sieci\", \"DZ\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLA\", \"DLA\", \"Biuro Analiz Sieciowych i  Operatorskich\", \"ZM\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLD\", \"DLD\", \"Biuro Technicznej ObsÅ‚ugi Dyspozycji\", \"ZT\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLD\\DLD06\", \"DLD06\", \"Biuro Technicznej ObsÅ‚ugi Dyspozycji OBB\", \"\", \"1T\", \"\", \"501-49900-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLD\\DLD07\", \"DLD07\", \"Biuro Technicznej ObsÅ‚ugi Dyspozycji OBD\", \"\", \"2T\", \"\", \"501-49900-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLD\\DLD08\", \"DLD08\", \"Biuro Technicznej ObsÅ‚ugi Dyspozycji OCZ\", \"\", \"3T\", \"\", \"501-49900-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLD\\DLD09\", \"DLD09\", \"Biuro Technicznej ObsÅ‚ugi Dyspozycji OKR\", \"\", \"4T\", \"\", \"501-49900-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLD\\DLD10\", \"DLD10\", \"Biuro Technicznej ObsÅ‚ugi Dyspozycji OTR\", \"\", \"5T\", \"\", \"501-49900-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLS\", \"DLS\", \"Biuro - Dyspozycja Sieci SN/nN\", \"ZN\", \"\", \"0\", \"501-49200-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLS\\DLS06\", \"DLS06\", \"Biuro - Dyspozycja Sieci SN/nN OBB\", \"\", \"1G\", \"0\", \"501-49200-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLS\\DLS08\", \"DLS08\", \"Biuro - Dyspozycja Sieci SN/nN OCZ\", \"\", \"3G\", \"\", \"501-49200-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLS\\DLS10\", \"DLS10\", \"Biuro - Dyspozycja Sieci SN/nN OTR\", \"\", \"5G\", \"\", \"501-49200-5\")");
	// Values keep leading and trailing spaces exactly as written. Examples are the central code
	// "ZW " here, " FP" and "552-06000-9 " further down, and several names ending in a space.
	// Exact-match lookups on these columns see those spaces.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLW\", \"DLW\", \"Biuro - Dyspozycja Sieci WN\", \"ZW \", \"\", \"0\", \"501-49100-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLW\\DLW06\", \"DLW06\", \"Biuro - Dyspozycja Sieci WN OBB\", \"\", \"Z1\", \"\", \"501-49100-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLW\\DLW07\", \"DLW07\", \"Biuro - Dyspozycja Sieci WN OBD\", \"\", \"Z2\", \"\", \"501-49100-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLW\\DLW08\", \"DLW08\", \"Biuro - Dyspozycja Sieci WN OCZ\", \"\", \"Z3\", \"\", \"501-49100-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DL\\DLW\\DLW09\", \"DLW09\", \"Biuro - Dyspozycja Sieci WN OKR\", \"\", \"Z4\", \"\", \"501-49100-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DM\", \"DM\", \"Departament MajÄ…tku Sieciowego\", \"DM\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DM\\DME\", \"DME\", \"Biuro Planowania Eksploatacji\", \"DP\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DM\\DMN\", \"DMN\", \"Biuro Standaryzacji \", \"DN\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DM\\DMR\", \"DMR\", \"Biuro Regulacji NieruchomoÅ›ci Energetycznych\", \"DC\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DT\", \"DT\", \"Departament Rozwoju i Inwestycji\", \"DR\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DT\\DTI\", \"DTI\", \"Biuro ZarzÄ…dzania Inwestycjami \", \"BI\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DT\\DTI\\DTI08\", \"DTI08\", \"Biuro ZarzÄ…dzania Inwestycjami OCZ\", \"\", \"BI\", \"\", \"501-49900-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DT\\DTP\", \"DTP\", \"Biuro Rozwoju Sieci WN\", \"DT\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DT\\DTR\", \"DTR\", \"Biuro Planowania i Rozwoju \", \"RS\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DT\\DTR\\DTR06\", \"DTR06\", \"Biuro Planowania i Rozwoju OBB\", \"\", \"1R\", \"\", \"501-49900-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DD\\DT\\DTT\", \"DTT\", \"Biuro Innowacji i Nowych Technologii\", \"DK\", \"\", \"0\", \"501-49900-9\")");
	// Account strings have no single format. This list holds "552-06000-8-16000", "501-49900-9",
	// "551-01" and "55100000006". Code that reads these columns must not split or parse them
	// assuming a fixed shape.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\", \"DF\", \"Wiceprezes  ZarzÄ…du Dyrektor Finansowy\", \"ZE\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\", \"CUW\", \"Departament FinansÃ³w i RachunkowoÅ›ci\", \"ER\", \"\", \"0\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUF\", \"CUF\", \"Biuro SprawozdawczoÅ›ci Finansowej i PodatkÃ³w\", \"RK\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\CUR06\", \"CUR06\", \"Dyrektor ds. RachunkowoÅ›ci OBB\", \"\", \"E1\", \"0\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\CUR07\", \"CUR07\", \"Dyrektor ds. RachunkowoÅ›ci OBD\", \"\", \"E2\", \"0\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\CUR08\", \"CUR08\", \"Dyrektor ds. RachunkowoÅ›ci OCZ\", \"\", \"E3\", \"0\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\CUR09\", \"CUR09\", \"Dyrektor ds. RachunkowoÅ›ci OKR\", \"\", \"E4\", \"0\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\CUR10\", \"CUR10\", \"Dyrektor ds. RachunkowoÅ›ci OTR\", \"\", \"E5\", \"0\", \"551-06000-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URK\\URK06\", \"URK06\", \"WydziaÅ‚ KsiÄ™gowoÅ›ci OBB\", \"\", \"K1\", \"0\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URK\\URK07\", \"URK07\", \"WydziaÅ‚ KsiÄ™gowoÅ›ci OBD\", \"\", \"K2\", \"0\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URK\\URK08\", \"URK08\", \"WydziaÅ‚ KsiÄ™gowoÅ›ci OCZ\", \"\", \"K3\", \"0\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URK\\URK09\", \"URK09\", \"WydziaÅ‚ KsiÄ™gowoÅ›ci OKR\", \"\", \"K4\", \"0\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URK\\URK10\", \"URK10\", \"WydziaÅ‚ KsiÄ™gowoÅ›ci OTR\", \"\", \"K5\", \"0\", \"551-06000-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URR\\URR06\", \"URR06\", \"WydziaÅ‚ RozrachunkÃ³w OBB\", \"\", \"F1\", \"0\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URR\\URR07\", \"URR07\", \"WydziaÅ‚ RozrachunkÃ³w OBD\", \"\", \"F2\", \"0\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URR\\URR08\", \"URR08\", \"WydziaÅ‚ RozrachunkÃ³w OCZ\", \"\", \"F3\", \"0\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URR\\URR09\", \"URR09\", \"WydziaÅ‚ RozrachunkÃ³w OKR\", \"\", \"F4\", \"0\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\CUR\\URR\\URR10\", \"URR10\", \"WydziaÅ‚ RozrachunkÃ³w OTR\", \"\", \"F5\", \"0\", \"551-06000-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\FFS\", \"FFS\", \"Biuro Koordynacji Finansowo - KsiÄ™gowej\", \"KK\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\CUW\\FFS\\FFS06\", \"FFS06\", \"Biuro Koordynacji Finansowo - KsiÄ™gowej - OBB\", \"\", \"1K\", \"\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FC\", \"FC\", \"Departament Controllingu\", \"EC\", \"\", \"0\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FC\\FCO\", \"FCO\", \"Biuro Controllingu Operacyjnego\", \"CO\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FC\\FCO\\COP06\", \"COP06\", \"WydziaÅ‚ Prognoz i Analiz KosztÃ³w Operacyjnych OBB\", \"\", \"C1\", \"0\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FC\\FCO\\COP07\", \"COP07\", \"WydziaÅ‚ Prognoz i Analiz KosztÃ³w Operacyjnych OBD\", \"\", \"C2\", \"0\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FC\\FCO\\COP08\", \"COP08\", \"WydziaÅ‚ Prognoz i Analiz KosztÃ³w Operacyjnych OCZ\", \"\", \"C3\", \"0\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FC\\FCO\\COP09\", \"COP09\", \"WydziaÅ‚ Prognoz i Analiz KosztÃ³w Operacyjnych OKR\", \"\", \"C4\", \"0\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FC\\FCO\\COP10\", \"COP10\", \"WydziaÅ‚ Prognoz i Analiz KosztÃ³w Operacyjnych OTR\", \"\", \"C5\", \"0\", \"551-06000-5\")");
	// Both account columns are empty strings for this row, so a reader of the accounts gets text
	// of length zero rather than "0".
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FC\\FCO\\COP11\", \"COP11\", \"WydziaÅ‚ Prognoz i Analiz KosztÃ³w Operacyjnych GZE\", \"\", \"bez zmian\", \"\", \"\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DF\\FP\", \"FP\", \"Biuro ZarzÄ…dzania Projektami i Procesami\", \" FP\", \"\", \" \", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\", \"DG\", \"Prezes ZarzÄ…du Dyrektor Generalny\", \"ZP\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GA\", \"GA\", \"Biuro Audytu i Kontroli WewnÄ™trznej\", \"GC\", \"\", \"0\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GA\\GA06\", \"GA06\", \"Biuro Audytu i Kontroli WewnÄ™trznej OBB\", \"\", \"B1\", \"\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GA\\GA07\", \"GA07\", \"Biuro Audytu i Kontroli WewnÄ™trznej OBD\", \"\", \"B2\", \"\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GA\\GA08\", \"GA08\", \"Biuro Audytu i Kontroli WewnÄ™trznej OCZ\", \"\", \"B3\", \"\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GA\\GA09\", \"GA09\", \"Biuro Audytu i Kontroli WewnÄ™trznej OKR\", \"\", \"B4\", \"\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GA\\GA10\", \"GA10\", \"Biuro Audytu i Kontroli WewnÄ™trznej OTR\", \"\", \"B5\", \"\", \"551-06000-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GI\", \"GI\", \"PeÅ‚nomocnik ds. Informacji Niejawnych i Danych Osobowych\", \"GB\", \"\", \"552-06000-8\", \"552-06000-9 \")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GK\", \"GK\", \"Biuro Komunikacji\", \"PV\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GK\\GK06\", \"GK06\", \"Biuro Komunikacji OBB\", \"\", \"V1\", \"\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GK\\GK07\", \"GK07\", \"Biuro Komunikacji OBD\", \"\", \"V2\", \"\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GK\\GK08\", \"GK08\", \"Biuro Komunikacji OCZ\", \"\", \"V3\", \"\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GK\\GK09\", \"GK09\", \"Biuro Komunikacji OKR\", \"\", \"V4\", \"\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GK\\GK10\", \"GK10\", \"Biuro Komunikacji OTR\", \"\", \"V5\", \"\", \"551-06000-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GP\", \"GP\", \"Departament Polityki Personalnej\", \"PK\", \"\", \"552-06000-8-16000\", \"552-09000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GP\\GPP\", \"GPP\", \"Biuro Polityki Personalnej\", \"KB\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GP\\GPS\", \"GPS\", \"Biuro Rozwoju Organizacji \", \"VO\", \"\", \"?\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GR\", \"GR\", \"Biuro Prawne\", \"9W\", \"\", \"552-06000-8-16000\", \"0\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DG\\GZ\", \"GZ\", \"Biuro ZarzÄ…du\", \"GD\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\", \"DU\", \"Wiceprezes  ZarzÄ…du Dyrektor Serwisu Sieciowego \", \"ZV\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UA\", \"UA\", \"Biuro Administracji i ZarzÄ…dzania NieruchomoÅ›ciami\", \"KX\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\", \"UI\", \"Biuro Planowania i Rozwoju Teleinformatyki\", \"IE\", \"\", \"552-06000-8-16000\", \"552-06000-9\")");
	// The UI01 to UI05 rows use short or undashed krakow accounts, unlike the -1 to -5 pattern
	// used for the 06 to 10 suffixes.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI01\", \"UI01\", \"Biuro Planowania i Rozwoju Teleinformatyki OJG\", \"\", \"T1\", \"0\", \"551-01\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI02\", \"UI02\", \"Biuro Planowania i Rozwoju Teleinformatyki OLG\", \"\", \"T2\", \"0\", \"551-02\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI03\", \"UI03\", \"Biuro Planowania i Rozwoju Teleinformatyki OOP\", \"\", \"T3\", \"0\", \"551-03\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI04\", \"UI04\", \"Biuro Planowania i Rozwoju Teleinformatyki OWB\", \"\", \"T4\", \"0\", \"551-04\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI05\", \"UI05\", \"Biuro Planowania i Rozwoju Teleinformatyki OWR\", \"\", \"T5\", \"0\", \"55100000006\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI06\", \"UI06\", \"Biuro Planowania i Rozwoju Teleinformatyki OBB\", \"\", \"U1\", \"0\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI07\", \"UI07\", \"Biuro Planowania i Rozwoju Teleinformatyki OBD\", \"\", \"U2\", \"0\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI08\", \"UI08\", \"Biuro Planowania i Rozwoju Teleinformatyki OCZ\", \"\", \"U3\", \"0\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI09\", \"UI09\", \"Biuro Planowania i Rozwoju Teleinformatyki OKR\", \"\", \"U4\", \"0\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UI\\UI10\", \"UI10\", \"Biuro Planowania i Rozwoju Teleinformatyki OTR\", \"\", \"U5\", \"0\", \"551-06000-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UU\", \"UU\", \"Departament Serwisu\", \"9Z\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UU\\UUE\", \"UUE\", \"Biuro Serwisu Energetycznego\", \"90\", \"\", \"501-49900-8\", \"0\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UU\\UUT\", \"UUT\", \"Biuro Wsparcia Technicznego\", \"BW\", \"\", \"552-06000-8-16000\", \"0\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UZ\", \"UZ\", \"Departament ZakupÃ³w i Logistyki\", \"DA\", \"\", \"0\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UZ\\UZP\", \"UZP\", \"Biuro Logistyki\", \"92\", \"\", \"501-49900-8\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UZ\\UZZ\", \"UZZ\", \"Biuro ZakupÃ³w  \", \"PL\", \"\", \"501-49900-8\", \"501-49900-9\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UZ\\UZZ\\ZKZ\\ZKZ06\", \"ZKZ06\", \"WydziaÅ‚ ZakupÃ³w OBB\", \"\", \"Y1\", \"0\", \"501-49900-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UZ\\UZZ\\ZKZ\\ZKZ07\", \"ZKZ07\", \"WydziaÅ‚ ZakupÃ³w OBD\", \"\", \"Y2\", \"0\", \"501-49900-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UZ\\UZZ\\ZKZ\\ZKZ08\", \"ZKZ08\", \"WydziaÅ‚ ZakupÃ³w OCZ\", \"\", \"Y3\", \"0\", \"501-49900-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UZ\\UZZ\\ZKZ\\ZKZ09\", \"ZKZ09\", \"WydziaÅ‚ ZakupÃ³w OKR\", \"\", \"Y4\", \"0\", \"501-49900-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\CEN\\DU\\UZ\\UZZ\\ZKZ\\ZKZ10\", \"ZKZ10\", \"WydziaÅ‚ ZakupÃ³w OTR\", \"\", \"Y5\", \"0\", \"501-49900-5\")");
	// jo is not unique. NP, SD, NPK and SR each appear five times, once per regional path. These
	// rows differ only in path and krakow account, so path is the column that tells them apart.
	// Example: \TD\OBB\N\NP pairs with 551-06000-1 and \TD\OTR\N\NP with 551-06000-5.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OBB\\N\\NP\", \"NP\", \"GÅ‚Ã³wny Specjalista ds. Pracowniczych\", \"\", \"NP\", \"\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OBD\\N\\NP\", \"NP\", \"GÅ‚Ã³wny Specjalista ds. Pracowniczych\", \"\", \"NP\", \"\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OCZ\\N\\NP\", \"NP\", \"GÅ‚Ã³wny Specjalista ds. Pracowniczych\", \"\", \"NP\", \"\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OKR\\N\\NP\", \"NP\", \"GÅ‚Ã³wny Specjalista ds. Pracowniczych\", \"\", \"NP\", \"\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OTR\\N\\NP\", \"NP\", \"GÅ‚Ã³wny Specjalista ds. Pracowniczych\", \"\", \"NP\", \"\", \"551-06000-5\")");
	// Regional rows have an empty central_decret_code and put their code in unit_decret_code. The
	// paths begin \TD\OBB, \TD\OBD, \TD\OCZ, \TD\OKR or \TD\OTR, and the krakow accounts end -1 to
	// -5 in that same order.
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OBB\\D\\DS\\SD\", \"SD\", \"WydziaÅ‚ Dyspozycji Ruchu\", \"\", \"SD\", \"\", \"501-49200-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OBD\\D\\DS\\SD\", \"SD\", \"WydziaÅ‚ Dyspozycji Ruchu\", \"\", \"SD\", \"\", \"501-49200-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OCZ\\D\\DS\\SD\", \"SD\", \"WydziaÅ‚ Dyspozycji Ruchu\", \"\", \"SD\", \"\", \"501-49200-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OKR\\D\\DS\\SD\", \"SD\", \"WydziaÅ‚ Dyspozycji Ruchu\", \"\", \"SD\", \"\", \"501-49200-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OTR\\D\\DS\\SD\", \"SD\", \"WydziaÅ‚ Dyspozycji Ruchu\", \"\", \"SD\", \"\", \"501-49200-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OBB\\N\\NP\\NPK\", \"NPK\", \"WydziaÅ‚ Kadr i PÅ‚ac\", \"\", \"NK\", \"\", \"551-06000-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OBD\\N\\NP\\NPK\", \"NPK\", \"WydziaÅ‚ Kadr i PÅ‚ac\", \"\", \"NK\", \"\", \"551-06000-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OCZ\\N\\NP\\NPK\", \"NPK\", \"WydziaÅ‚ Kadr i PÅ‚ac\", \"\", \"NK\", \"\", \"551-06000-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OKR\\N\\NP\\NPK\", \"NPK\", \"WydziaÅ‚ Kadr i PÅ‚ac\", \"\", \"NK\", \"\", \"551-06000-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OTR\\N\\NP\\NPK\", \"NPK\", \"WydziaÅ‚ Kadr i PÅ‚ac\", \"\", \"NK\", \"\", \"551-06000-5\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OBB\\D\\DS\\SR\", \"SR\", \"WydziaÅ‚ Rozwoju i PrzyÅ‚Ä…czeÅ„\", \"\", \"SR\", \"\", \"501-49900-1\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OBD\\D\\DS\\SR\", \"SR\", \"WydziaÅ‚ Rozwoju i PrzyÅ‚Ä…czeÅ„\", \"\", \"SR\", \"\", \"501-49900-2\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OCZ\\D\\DS\\SR\", \"SR\", \"WydziaÅ‚ Rozwoju i PrzyÅ‚Ä…czeÅ„\", \"\", \"SR\", \"\", \"501-49900-3\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OKR\\D\\DS\\SR\", \"SR\", \"WydziaÅ‚ Rozwoju i PrzyÅ‚Ä…czeÅ„\", \"\", \"SR\", \"\", \"501-49900-4\")");
	queryList.add("INSERT INTO cost_account(path_in_controlling_support_app,jo,name,central_decret_code,unit_decret_code,mpk_account_wroclaw,mpk_account_krakow) VALUES (\"\\TD\\OTR\\D\\DS\\SR\", \"SR\", \"WydziaÅ‚ Rozwoju i PrzyÅ‚Ä…czeÅ„\", \"\", \"SR\", \"\", \"501-49900-5\")");


	// Nothing here reads or clears existing rows first. A second call sends every statement again,
	// and whether that adds duplicates or makes execute return false depends on the table
	// definition.
	for(String query : queryList) {
		// The first false stops the loop at once. Rows already inserted by earlier statements stay
		// in the table, since this method undoes nothing, and the caller learns only that some
		// statement failed, not which one.
		if (! dataSource.execute(query) )
			return false;
	}
	// Reached only when every statement in the list returned true.
	return true;
}
}
