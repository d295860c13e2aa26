/*
 * Holds three insertion-ordered face tables and turns chat text into a SpannableString with face
 * images laid over the codes it recognises. The static block fills JD and WECHAT together, pairing
 * each classic face's key with the code an incoming message carries, then fills DL and XT. The
 * getters hand these tables to the panel. conver_for_in and conver_for_out each build a
 * code-to-image map from JD (going through WECHAT for incoming text) and pass it to span. span
 * scans the text once and sets an ImageSpan over every match. DL and XT keys appear in neither
 * map, so both conversion methods leave such keys as plain text.
 */
package com.hs.wellatra.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.hs.wellatra.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The three face sets of the chat's face panel, each an ordered map from the face's text key to
 * its image (the panel reads keys and images by the same index), and the conversion of chat text
 * into text showing those faces. Classic faces are typed as "[/:99/]", sent as "/:99" and arrive
 * in WeChat's code (here "/::)"); the other two sets are sent as images.
 */
public class FaceUtil {
	/**
	 * Classic faces, from typed key to drawable id. LinkedHashMap keeps insertion order, which
	 * follows the drawables from 001 to 105. Most keys count down from "[/:99/]" to "[/:0/]", with
	 * a few letter keys such as "[/::I/]" among them. Both conversion methods take their images
	 * from this table, so a face must be here to be drawn.
	 */
	private static final Map<String, Integer> JD = new LinkedHashMap<String, Integer>();
	/**
	 * Second face set, keys "[dl01]" to "[dl32]" in drawable order. Neither conversion method in
	 * this class reads it.
	 */
	private static final Map<String, Integer> DL = new LinkedHashMap<String, Integer>();
	/**
	 * Third face set, keys "[xt001]" to "[xt104]" in drawable order. Like DL, it is never
	 * consulted when converting text.
	 */
	private static final Map<String, Integer> XT = new LinkedHashMap<String, Integer>();
	/** WeChat code of a classic face -> its key. */
	private static final Map<String, String> WECHAT = new LinkedHashMap<String, String>();

	static {
		// Each classic face is added as a pair: first its key and image go into JD, then its
		// incoming code goes into WECHAT pointing at that key. Keeping the pairs side by side
		// keeps every WECHAT value a JD key, which conver_for_in needs when it looks up the image
		// by that value. The order of the JD puts is the panel order.
		JD.put("[/:99/]", R.drawable.hs_face_jd_001);
		WECHAT.put("/::)", "[/:99/]");
		JD.put("[/:98/]", R.drawable.hs_face_jd_002);
		WECHAT.put("/::~", "[/:98/]");
		JD.put("[/:97/]", R.drawable.hs_face_jd_003);
		WECHAT.put("/::B", "[/:97/]");
		JD.put("[/:96/]", R.drawable.hs_face_jd_004);
		WECHAT.put("/::|", "[/:96/]");
		// Letter keys sit where a number would otherwise fall in the count-down. conver_for_out
		// still only strips the brackets: "[/::I/]" becomes "/::I/]" after the first replace and
		// "/::I" after the second, so this face's sent form is "/::I".
		JD.put("[/::I/]", R.drawable.hs_face_jd_005);
		WECHAT.put("/:8-)", "[/::I/]");
		JD.put("[/:94/]", R.drawable.hs_face_jd_006);
		WECHAT.put("/::<", "[/:94/]");
		JD.put("[/:93/]", R.drawable.hs_face_jd_007);
		WECHAT.put("/::$", "[/:93/]");
		JD.put("[/:92/]", R.drawable.hs_face_jd_008);
		WECHAT.put("/::X", "[/:92/]");
		JD.put("[/:91/]", R.drawable.hs_face_jd_009);
		WECHAT.put("/::Z", "[/:91/]");
		JD.put("[/:90/]", R.drawable.hs_face_jd_010);
		WECHAT.put("/::'(", "[/:90/]");
		JD.put("[/:89/]", R.drawable.hs_face_jd_011);
		WECHAT.put("/::-|", "[/:89/]");
		JD.put("[/:88/]", R.drawable.hs_face_jd_012);
		WECHAT.put("/::@", "[/:88/]");
		JD.put("[/:87/]", R.drawable.hs_face_jd_013);
		WECHAT.put("/::P", "[/:87/]");
		JD.put("[/:86/]", R.drawable.hs_face_jd_014);
		WECHAT.put("/::D", "[/:86/]");
		JD.put("[/:85/]", R.drawable.hs_face_jd_015);
		WECHAT.put("/::O", "[/:85/]");
		JD.put("[/:84/]", R.drawable.hs_face_jd_016);
		WECHAT.put("/::(", "[/:84/]");
		JD.put("[/:83/]", R.drawable.hs_face_jd_017);
		WECHAT.put("/::+", "[/:83/]");
		JD.put("[/:82/]", R.drawable.hs_face_jd_018);
		WECHAT.put("/:--b", "[/:82/]");
		JD.put("[/:81/]", R.drawable.hs_face_jd_019);
		WECHAT.put("/::Q", "[/:81/]");
		JD.put("[/:80/]", R.drawable.hs_face_jd_020);
		WECHAT.put("/::T", "[/:80/]");
		JD.put("[/:79/]", R.drawable.hs_face_jd_021);
		WECHAT.put("/:,@P", "[/:79/]");
		JD.put("[/:78/]", R.drawable.hs_face_jd_022);
		WECHAT.put("/:,@-D", "[/:78/]");
		JD.put("[/:77/]", R.drawable.hs_face_jd_023);
		WECHAT.put("/::d", "[/:77/]");
		JD.put("[/:76/]", R.drawable.hs_face_jd_024);
		WECHAT.put("/:,@o", "[/:76/]");
		JD.put("[/:75/]", R.drawable.hs_face_jd_025);
		WECHAT.put("/::g", "[/:75/]");
		JD.put("[/:74/]", R.drawable.hs_face_jd_026);
		WECHAT.put("/:|-)", "[/:74/]");
		JD.put("[/:73/]", R.drawable.hs_face_jd_027);
		WECHAT.put("/::!", "[/:73/]");
		JD.put("[/:72/]", R.drawable.hs_face_jd_028);
		WECHAT.put("/::L", "[/:72/]");
		JD.put("[/:71/]", R.drawable.hs_face_jd_029);
		WECHAT.put("/::>", "[/:71/]");
		JD.put("[/:70/]", R.drawable.hs_face_jd_030);
		WECHAT.put("/::,@", "[/:70/]");
		JD.put("[/:69/]", R.drawable.hs_face_jd_031);
		WECHAT.put("/:,@f", "[/:69/]");
		JD.put("[/:68/]", R.drawable.hs_face_jd_032);
		WECHAT.put("/::-S", "[/:68/]");
		JD.put("[/:67/]", R.drawable.hs_face_jd_033);
		WECHAT.put("/:?", "[/:67/]");
		JD.put("[/:66/]", R.drawable.hs_face_jd_034);
		WECHAT.put("/:,@x", "[/:66/]");
		JD.put("[/:65/]", R.drawable.hs_face_jd_035);
		WECHAT.put("/:,@@", "[/:65/]");
		JD.put("[/::J/]", R.drawable.hs_face_jd_036);
		WECHAT.put("/::8", "[/::J/]");
		JD.put("[/:63/]", R.drawable.hs_face_jd_037);
		WECHAT.put("/:,@!", "[/:63/]");
		JD.put("[/:62/]", R.drawable.hs_face_jd_038);
		WECHAT.put("/:!!!", "[/:62/]");
		JD.put("[/:61/]", R.drawable.hs_face_jd_039);
		WECHAT.put("/:xx", "[/:61/]");
		JD.put("[/:60/]", R.drawable.hs_face_jd_040);
		WECHAT.put("/:bye", "[/:60/]");
		JD.put("[/:59/]", R.drawable.hs_face_jd_041);
		WECHAT.put("/:wipe", "[/:59/]");
		JD.put("[/:58/]", R.drawable.hs_face_jd_042);
		WECHAT.put("/:dig", "[/:58/]");
		JD.put("[/:57/]", R.drawable.hs_face_jd_043);
		WECHAT.put("/:handclap", "[/:57/]");
		JD.put("[/:56/]", R.drawable.hs_face_jd_044);
		WECHAT.put("/:&-(", "[/:56/]");
		JD.put("[/:55/]", R.drawable.hs_face_jd_045);
		WECHAT.put("/:B-)", "[/:55/]");
		JD.put("[/:54/]", R.drawable.hs_face_jd_046);
		WECHAT.put("/:<@", "[/:54/]");
		JD.put("[/:53/]", R.drawable.hs_face_jd_047);
		WECHAT.put("/:@>", "[/:53/]");
		JD.put("[/:52/]", R.drawable.hs_face_jd_048);
		WECHAT.put("/::-O", "[/:52/]");
		JD.put("[/:51/]", R.drawable.hs_face_jd_049);
		WECHAT.put("/:>-|", "[/:51/]");
		JD.put("[/:50/]", R.drawable.hs_face_jd_050);
		WECHAT.put("/:P-(", "[/:50/]");
		JD.put("[/:49/]", R.drawable.hs_face_jd_051);
		WECHAT.put("/::'|", "[/:49/]");
		JD.put("[/:48/]", R.drawable.hs_face_jd_052);
		WECHAT.put("/:X-)", "[/:48/]");
		JD.put("[/:47/]", R.drawable.hs_face_jd_053);
		WECHAT.put("/::*", "[/:47/]");
		JD.put("[/:46/]", R.drawable.hs_face_jd_054);
		WECHAT.put("/:@x", "[/:46/]");
		JD.put("[/::K/]", R.drawable.hs_face_jd_055);
		WECHAT.put("/:8*", "[/::K/]");
		JD.put("[/:44/]", R.drawable.hs_face_jd_056);
		WECHAT.put("/:pd", "[/:44/]");
		JD.put("[/:43/]", R.drawable.hs_face_jd_057);
		WECHAT.put("/:<W>", "[/:43/]");
		JD.put("[/:42/]", R.drawable.hs_face_jd_058);
		WECHAT.put("/:beer", "[/:42/]");
		JD.put("[/:41/]", R.drawable.hs_face_jd_059);
		WECHAT.put("/:basketb", "[/:41/]");
		JD.put("[/:40/]", R.drawable.hs_face_jd_060);
		WECHAT.put("/:oo", "[/:40/]");
		JD.put("[/:39/]", R.drawable.hs_face_jd_061);
		WECHAT.put("/:coffee", "[/:39/]");
		JD.put("[/:38/]", R.drawable.hs_face_jd_062);
		WECHAT.put("/:eat", "[/:38/]");
		JD.put("[/:37/]", R.drawable.hs_face_jd_063);
		WECHAT.put("/:pig", "[/:37/]");
		JD.put("[/:36/]", R.drawable.hs_face_jd_064);
		WECHAT.put("/:rose", "[/:36/]");
		JD.put("[/:35/]", R.drawable.hs_face_jd_065);
		WECHAT.put("/:fade", "[/:35/]");
		JD.put("[/:34/]", R.drawable.hs_face_jd_066);
		WECHAT.put("/:showlove", "[/:34/]");
		JD.put("[/:33/]", R.drawable.hs_face_jd_067);
		WECHAT.put("/:heart", "[/:33/]");
		JD.put("[/:32/]", R.drawable.hs_face_jd_068);
		WECHAT.put("/:break", "[/:32/]");
		JD.put("[/:31/]", R.drawable.hs_face_jd_069);
		WECHAT.put("/:cake", "[/:31/]");
		JD.put("[/:30/]", R.drawable.hs_face_jd_070);
		WECHAT.put("/:li", "[/:30/]");
		JD.put("[/:29/]", R.drawable.hs_face_jd_071);
		WECHAT.put("/:bome", "[/:29/]");
		JD.put("[/:28/]", R.drawable.hs_face_jd_072);
		WECHAT.put("/:kn", "[/:28/]");
		JD.put("[/:27/]", R.drawable.hs_face_jd_073);
		WECHAT.put("/:footb", "[/:27/]");
		JD.put("[/:26/]", R.drawable.hs_face_jd_074);
		WECHAT.put("/:ladybug", "[/:26/]");
		JD.put("[/:25/]", R.drawable.hs_face_jd_075);
		WECHAT.put("/:shit", "[/:25/]");
		JD.put("[/:24/]", R.drawable.hs_face_jd_076);
		WECHAT.put("/:moon", "[/:24/]");
		JD.put("[/:23/]", R.drawable.hs_face_jd_077);
		WECHAT.put("/:sun", "[/:23/]");
		JD.put("[/:22/]", R.drawable.hs_face_jd_078);
		WECHAT.put("/:gift", "[/:22/]");
		JD.put("[/:21/]", R.drawable.hs_face_jd_079);
		WECHAT.put("/:hug", "[/:21/]");
		JD.put("[/:20/]", R.drawable.hs_face_jd_080);
		WECHAT.put("/:strong", "[/:20/]");
		JD.put("[/:19/]", R.drawable.hs_face_jd_081);
		WECHAT.put("/:weak", "[/:19/]");
		JD.put("[/:18/]", R.drawable.hs_face_jd_082);
		WECHAT.put("/:share", "[/:18/]");
		JD.put("[/:17/]", R.drawable.hs_face_jd_083);
		WECHAT.put("/:v", "[/:17/]");
		JD.put("[/:16/]", R.drawable.hs_face_jd_084);
		WECHAT.put("/:@)", "[/:16/]");
		JD.put("[/:15/]", R.drawable.hs_face_jd_085);
		WECHAT.put("/:jj", "[/:15/]");
		JD.put("[/:14/]", R.drawable.hs_face_jd_086);
		WECHAT.put("/:@@", "[/:14/]");
		JD.put("[/:13/]", R.drawable.hs_face_jd_087);
		WECHAT.put("/:bad", "[/:13/]");
		JD.put("[/:12/]", R.drawable.hs_face_jd_088);
		WECHAT.put("/:lvu", "[/:12/]");
		JD.put("[/:11/]", R.drawable.hs_face_jd_089);
		WECHAT.put("/:no", "[/:11/]");
		JD.put("[/:10/]", R.drawable.hs_face_jd_090);
		WECHAT.put("/:ok", "[/:10/]");
		// The sent form "/:9" is a prefix of "/:99", "/:98" and every other two-digit code
		// starting with 9. span's longest-first key order is what stops "/:99" from showing as
		// face 9 followed by a literal "9".
		JD.put("[/:9/]", R.drawable.hs_face_jd_091);
		WECHAT.put("/:love", "[/:9/]");
		JD.put("[/::M/]", R.drawable.hs_face_jd_092);
		WECHAT.put("/:<L>", "[/::M/]");
		JD.put("[/:7/]", R.drawable.hs_face_jd_093);
		WECHAT.put("/:jump", "[/:7/]");
		JD.put("[/:6/]", R.drawable.hs_face_jd_094);
		WECHAT.put("/:shake", "[/:6/]");
		JD.put("[/:5/]", R.drawable.hs_face_jd_095);
		WECHAT.put("/:<O>", "[/:5/]");
		JD.put("[/:4/]", R.drawable.hs_face_jd_096);
		WECHAT.put("/:circle", "[/:4/]");
		JD.put("[/:3/]", R.drawable.hs_face_jd_097);
		WECHAT.put("/:kotow", "[/:3/]");
		JD.put("[/:2/]", R.drawable.hs_face_jd_098);
		WECHAT.put("/:turn", "[/:2/]");
		// The same holds for "/:1", a prefix of "/:10" through "/:19". Those longer codes must be
		// tried before it at any position.
		JD.put("[/:1/]", R.drawable.hs_face_jd_099);
		WECHAT.put("/:skip", "[/:1/]");
		JD.put("[/:0/]", R.drawable.hs_face_jd_100);
		WECHAT.put("/:oY", "[/:0/]");
		JD.put("[/::A/]", R.drawable.hs_face_jd_101);
		WECHAT.put("/:#-0", "[/::A/]");
		JD.put("[/::C/]", R.drawable.hs_face_jd_102);
		// This incoming code is in bracket form rather than starting with "/:". span matches codes
		// as plain substrings, so the form makes no difference to how it is found.
		WECHAT.put("[街舞]", "[/::C/]");
		JD.put("[/::E/]", R.drawable.hs_face_jd_103);
		WECHAT.put("/:kiss", "[/::E/]");
		JD.put("[/::F/]", R.drawable.hs_face_jd_104);
		WECHAT.put("/:<&", "[/::F/]");
		JD.put("[/::H/]", R.drawable.hs_face_jd_105);
		WECHAT.put("/:&>", "[/::H/]");
		// DL and XT have no incoming-code counterparts, so nothing is added to WECHAT from here
		// on. Insertion order again sets the panel order.
		DL.put("[dl01]", R.drawable.hs_face_dl_01);
		DL.put("[dl02]", R.drawable.hs_face_dl_02);
		DL.put("[dl03]", R.drawable.hs_face_dl_03);
		DL.put("[dl04]", R.drawable.hs_face_dl_04);
		DL.put("[dl05]", R.drawable.hs_face_dl_05);
		DL.put("[dl06]", R.drawable.hs_face_dl_06);
		DL.put("[dl07]", R.drawable.hs_face_dl_07);
		DL.put("[dl08]", R.drawable.hs_face_dl_08);
		DL.put("[dl09]", R.drawable.hs_face_dl_09);
		DL.put("[dl10]", R.drawable.hs_face_dl_10);
		DL.put("[dl11]", R.drawable.hs_face_dl_11);
		DL.put("[dl12]", R.drawable.hs_face_dl_12);
		DL.put("[dl13]", R.drawable.hs_face_dl_13);
		DL.put("[dl14]", R.drawable.hs_face_dl_14);
		DL.put("[dl15]", R.drawable.hs_face_dl_15);
		DL.put("[dl16]", R.drawable.hs_face_dl_16);
		DL.put("[dl17]", R.drawable.hs_face_dl_17);
		DL.put("[dl18]", R.drawable.hs_face_dl_18);
		DL.put("[dl19]", R.drawable.hs_face_dl_19);
		DL.put("[dl20]", R.drawable.hs_face_dl_20);
		DL.put("[dl21]", R.drawable.hs_face_dl_21);
		DL.put("[dl22]", R.drawable.hs_face_dl_22);
		DL.put("[dl23]", R.drawable.hs_face_dl_23);
		DL.put("[dl24]", R.drawable.hs_face_dl_24);
		DL.put("[dl25]", R.drawable.hs_face_dl_25);
		DL.put("[dl26]", R.drawable.hs_face_dl_26);
		DL.put("[dl27]", R.drawable.hs_face_dl_27);
		DL.put("[dl28]", R.drawable.hs_face_dl_28);
		DL.put("[dl29]", R.drawable.hs_face_dl_29);
		DL.put("[dl30]", R.drawable.hs_face_dl_30);
		DL.put("[dl31]", R.drawable.hs_face_dl_31);
		DL.put("[dl32]", R.drawable.hs_face_dl_32);
		// XT keys use three digits, as in "[xt001]", while DL uses two. Lookups use the exact key
		// text, so "[xt1]" would not find "[xt001]".
		XT.put("[xt001]", R.drawable.hs_face_xt_001);
		XT.put("[xt002]", R.drawable.hs_face_xt_002);
		XT.put("[xt003]", R.drawable.hs_face_xt_003);
		XT.put("[xt004]", R.drawable.hs_face_xt_004);
		XT.put("[xt005]", R.drawable.hs_face_xt_005);
		XT.put("[xt006]", R.drawable.hs_face_xt_006);
		XT.put("[xt007]", R.drawable.hs_face_xt_007);
		XT.put("[xt008]", R.drawable.hs_face_xt_008);
		XT.put("[xt009]", R.drawable.hs_face_xt_009);
		XT.put("[xt010]", R.drawable.hs_face_xt_010);
		XT.put("[xt011]", R.drawable.hs_face_xt_011);
		XT.put("[xt012]", R.drawable.hs_face_xt_012);
		XT.put("[xt013]", R.drawable.hs_face_xt_013);
		XT.put("[xt014]", R.drawable.hs_face_xt_014);
		XT.put("[xt015]", R.drawable.hs_face_xt_015);
		XT.put("[xt016]", R.drawable.hs_face_xt_016);
		XT.put("[xt017]", R.drawable.hs_face_xt_017);
		XT.put("[xt018]", R.drawable.hs_face_xt_018);
		XT.put("[xt019]", R.drawable.hs_face_xt_019);
		XT.put("[xt020]", R.drawable.hs_face_xt_020);
		XT.put("[xt021]", R.drawable.hs_face_xt_021);
		XT.put("[xt022]", R.drawable.hs_face_xt_022);
		XT.put("[xt023]", R.drawable.hs_face_xt_023);
		XT.put("[xt024]", R.drawable.hs_face_xt_024);
		XT.put("[xt025]", R.drawable.hs_face_xt_025);
		XT.put("[xt026]", R.drawable.hs_face_xt_026);
		XT.put("[xt027]", R.drawable.hs_face_xt_027);
		XT.put("[xt028]", R.drawable.hs_face_xt_028);
		XT.put("[xt029]", R.drawable.hs_face_xt_029);
		XT.put("[xt030]", R.drawable.hs_face_xt_030);
		XT.put("[xt031]", R.drawable.hs_face_xt_031);
		XT.put("[xt032]", R.drawable.hs_face_xt_032);
		XT.put("[xt033]", R.drawable.hs_face_xt_033);
		XT.put("[xt034]", R.drawable.hs_face_xt_034);
		XT.put("[xt035]", R.drawable.hs_face_xt_035);
		XT.put("[xt036]", R.drawable.hs_face_xt_036);
		XT.put("[xt037]", R.drawable.hs_face_xt_037);
		XT.put("[xt038]", R.drawable.hs_face_xt_038);
		XT.put("[xt039]", R.drawable.hs_face_xt_039);
		XT.put("[xt040]", R.drawable.hs_face_xt_040);
		XT.put("[xt041]", R.drawable.hs_face_xt_041);
		XT.put("[xt042]", R.drawable.hs_face_xt_042);
		XT.put("[xt043]", R.drawable.hs_face_xt_043);
		XT.put("[xt044]", R.drawable.hs_face_xt_044);
		XT.put("[xt045]", R.drawable.hs_face_xt_045);
		XT.put("[xt046]", R.drawable.hs_face_xt_046);
		XT.put("[xt047]", R.drawable.hs_face_xt_047);
		XT.put("[xt048]", R.drawable.hs_face_xt_048);
		XT.put("[xt049]", R.drawable.hs_face_xt_049);
		XT.put("[xt050]", R.drawable.hs_face_xt_050);
		XT.put("[xt051]", R.drawable.hs_face_xt_051);
		XT.put("[xt052]", R.drawable.hs_face_xt_052);
		XT.put("[xt053]", R.drawable.hs_face_xt_053);
		XT.put("[xt054]", R.drawable.hs_face_xt_054);
		XT.put("[xt055]", R.drawable.hs_face_xt_055);
		XT.put("[xt056]", R.drawable.hs_face_xt_056);
		XT.put("[xt057]", R.drawable.hs_face_xt_057);
		XT.put("[xt058]", R.drawable.hs_face_xt_058);
		XT.put("[xt059]", R.drawable.hs_face_xt_059);
		XT.put("[xt060]", R.drawable.hs_face_xt_060);
		XT.put("[xt061]", R.drawable.hs_face_xt_061);
		XT.put("[xt062]", R.drawable.hs_face_xt_062);
		XT.put("[xt063]", R.drawable.hs_face_xt_063);
		XT.put("[xt064]", R.drawable.hs_face_xt_064);
		XT.put("[xt065]", R.drawable.hs_face_xt_065);
		XT.put("[xt066]", R.drawable.hs_face_xt_066);
		XT.put("[xt067]", R.drawable.hs_face_xt_067);
		XT.put("[xt068]", R.drawable.hs_face_xt_068);
		XT.put("[xt069]", R.drawable.hs_face_xt_069);
		XT.put("[xt070]", R.drawable.hs_face_xt_070);
		XT.put("[xt071]", R.drawable.hs_face_xt_071);
		XT.put("[xt072]", R.drawable.hs_face_xt_072);
		XT.put("[xt073]", R.drawable.hs_face_xt_073);
		XT.put("[xt074]", R.drawable.hs_face_xt_074);
		XT.put("[xt075]", R.drawable.hs_face_xt_075);
		XT.put("[xt076]", R.drawable.hs_face_xt_076);
		XT.put("[xt077]", R.drawable.hs_face_xt_077);
		XT.put("[xt078]", R.drawable.hs_face_xt_078);
		XT.put("[xt079]", R.drawable.hs_face_xt_079);
		XT.put("[xt080]", R.drawable.hs_face_xt_080);
		XT.put("[xt081]", R.drawable.hs_face_xt_081);
		XT.put("[xt082]", R.drawable.hs_face_xt_082);
		XT.put("[xt083]", R.drawable.hs_face_xt_083);
		XT.put("[xt084]", R.drawable.hs_face_xt_084);
		XT.put("[xt085]", R.drawable.hs_face_xt_085);
		XT.put("[xt086]", R.drawable.hs_face_xt_086);
		XT.put("[xt087]", R.drawable.hs_face_xt_087);
		XT.put("[xt088]", R.drawable.hs_face_xt_088);
		XT.put("[xt089]", R.drawable.hs_face_xt_089);
		XT.put("[xt090]", R.drawable.hs_face_xt_090);
		XT.put("[xt091]", R.drawable.hs_face_xt_091);
		XT.put("[xt092]", R.drawable.hs_face_xt_092);
		XT.put("[xt093]", R.drawable.hs_face_xt_093);
		XT.put("[xt094]", R.drawable.hs_face_xt_094);
		XT.put("[xt095]", R.drawable.hs_face_xt_095);
		XT.put("[xt096]", R.drawable.hs_face_xt_096);
		XT.put("[xt097]", R.drawable.hs_face_xt_097);
		XT.put("[xt098]", R.drawable.hs_face_xt_098);
		XT.put("[xt099]", R.drawable.hs_face_xt_099);
		XT.put("[xt100]", R.drawable.hs_face_xt_100);
		XT.put("[xt101]", R.drawable.hs_face_xt_101);
		XT.put("[xt102]", R.drawable.hs_face_xt_102);
		XT.put("[xt103]", R.drawable.hs_face_xt_103);
		XT.put("[xt104]", R.drawable.hs_face_xt_104);
	}

	/**
	 * Returns the table itself, not a copy. Its iteration order is the insertion order of the
	 * static block, which the panel relies on to pair key and image by index.
	 */
	public static Map<String, Integer> getJDList() {
		return JD;
	}

	/**
	 * Same as getJDList, for the DL table.
	 */
	public static Map<String, Integer> getDLList() {
		return DL;
	}

	/**
	 * Same as getJDList, for the XT table.
	 */
	public static Map<String, Integer> getXTList() {
		return XT;
	}

	/** Received text: WeChat face codes shown as faces. */
	public static SpannableString conver_for_in(Context context, String text) {
		// Maps each incoming code to the image of the JD key it names. For example, "/::)" leads
		// to "[/:99/]", which leads to hs_face_jd_001. The map is rebuilt on every call.
		Map<String, Integer> codes = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, String> entry : WECHAT.entrySet()) {
			// The static block's pairing guarantees this lookup finds a JD entry for every WECHAT
			// value.
			codes.put(entry.getKey(), JD.get(entry.getValue()));
		}
		// The classic keys themselves are not in this map, so "[/:99/]" in received text stays as
		// typed.
		return span(context, text, codes);
	}

	/** Sent text: the "/:99" codes it was sent with (or typed keys) shown as faces. */
	public static SpannableString conver_for_out(Context context, String text) {
		// Each JD face appears twice in this map: once as its typed key and once in sent form.
		// Text therefore shows the face whether it holds "[/:99/]" or "/:99".
		Map<String, Integer> codes = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, Integer> entry : JD.entrySet()) {
			codes.put(entry.getKey(), entry.getValue());
			// "[/:99/]" becomes "/:99/]" after the first replace and "/:99" after the second. Both
			// forms point at the same drawable.
			codes.put(entry.getKey().replace("[/", "/").replace("/]", ""), entry.getValue());
		}
		// Incoming codes from WECHAT are not included, so "/::)" in sent text stays plain.
		return span(context, text, codes);
	}

	/** Puts a face over each code found, trying longer codes first at each position. */
	private static SpannableString span(Context context, String text, Map<String, Integer> codes) {
		// Null text yields an empty result instead of failing. The spans are set on this object,
		// and it is what the caller gets back.
		SpannableString result = new SpannableString(text == null ? "" : text);
		// Sorting longest first makes the first key found at a position the longest one that fits.
		// With "/:9" and "/:99" both present, the text "/:99" matches "/:99". Equal lengths cannot
		// clash, because two different keys of the same length never both start at one position.
		List<String> keys = new ArrayList<String>(codes.keySet());
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		// Face size in pixels: 20 density-independent pixels times the screen density. A density
		// of 2.0 gives 40 px. The cast drops any fraction, so 1.33 gives 26.6, which becomes 26.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		// Keys are matched against this plain copy. Its positions are the same as in result, so
		// the span ranges line up.
		String plain = result.toString();
		int i = 0;
		// One left-to-right pass. At each position every key is tried in length order, and the
		// position either starts a match or is skipped by one character, so the loop ends after at
		// most the text's length in steps.
		while (i < plain.length()) {
			String found = null;
			for (String key : keys) {
				if (plain.startsWith(key, i)) {
					found = key;
					break;
				}
			}
			// No code starts here, so move on by one character.
			if (found == null) {
				i++;
				continue;
			}
			// A Drawable is fetched for each match and given square bounds before wrapping,
			// because ImageSpan draws it at those bounds.
			Drawable drawable = context.getResources().getDrawable(codes.get(found));
			drawable.setBounds(0, 0, size, size);
			// EXCLUSIVE_EXCLUSIVE makes the span cover exactly the code's characters and not grow
			// when text is inserted at either end. The code's characters stay in the string
			// beneath the image.
			result.setSpan(new ImageSpan(drawable), i, i + found.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Jumping past the whole code keeps matches from overlapping: after "/:99" is matched,
			// the "/:9" inside it is not looked at again.
			i += found.length();
		}
		return result;
	}
}
