/*
 * Builds, once when the class loads, a fixed catalogue of six service groups, each holding
 * ServiceItems that pair a name string, an icon and a numeric service id. It also keeps a second
 * list of the user's common services picked from that catalogue. The saved selection is a JSON
 * list of ServiceIndicator position pairs read from preferences. loadCommonService resolves each
 * pair to the item at that group and slot, then appends it to the shared list that
 * getCommonService returns. Lookups are by position, so the order of groups in the array and of
 * items within each group must stay stable for saved selections to keep pointing at the same
 * services.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.taltetec.smartcity.jn.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceMoudleMannager {

	/**
	 * Six slots, one per init method, and each initXxx writes its own fixed index from 0 to 5.
	 * Adding a group needs both a larger array and a new index.
	 */
	private static final SeviceMoudle[] seviceModuleArray = new SeviceMoudle[6];
	/**
	 * Shared, mutable list. getCommonService hands out this very instance, so a later load clears
	 * and refills what earlier callers hold.
	 */
	private static final List<ServiceItem> addedSevice = new ArrayList<ServiceItem>();

	/**
	 * Returns the live array, not a copy; changing its entries changes the catalogue used to
	 * resolve saved positions.
	 */
	public static SeviceMoudle[] getSeviceMoudleArray() {
		return seviceModuleArray;
	}

	/**
	 * Reads the JSON kept under key "service" in the "commonService" preferences, with null as the
	 * default when nothing was saved, and passes the parsed list to the overload below.
	 */
	public static void loadCommonService(Context context) {
		String jsonStr = PreferenceUtils.getString(context, "commonService", "service", null);
		List<ServiceIndicator> indicatorList = GsonUtils.parseJson(jsonStr, new TypeToken<List<ServiceIndicator>>() {});
		loadCommonService(indicatorList);
	}

	public static void loadCommonService(List<ServiceIndicator> indicatorList) {
		// Clearing first makes each load replace the previous selection rather than append to it,
		// and leaves the list empty when the input is null.
		addedSevice.clear();
		if (indicatorList == null) return;
		SeviceMoudle[] moudleArray = getSeviceMoudleArray();
		for (ServiceIndicator indicator : indicatorList) {
			// The module position picks the group and the service position picks the slot in that
			// group's list. For example, (1, 2) resolves to the third item of group 1, the one
			// with service id 9. A position outside the array or list throws, leaving only the
			// items added before it. Duplicate pairs add the same item twice.
			ServiceItem serviceItem = moudleArray[indicator.modulePostion].serviceItemList.get(indicator.servicePostion);
			addedSevice.add(serviceItem);
		}
	}

	public static List<ServiceItem> getCommonService() {
		return addedSevice;
	}

	static {
		// Static initializers run in textual order, and this block comes after both field
		// declarations, so the array and list already exist when init runs. Placed above them,
		// init would write into a null array.
		init();
	}

	/**
	 * Each call writes its own fixed array slot, so a group's position comes from that index, not
	 * from this call order.
	 */
	private static void init() {
		initGovernmentMoudle();
		initTrafficMoudle();
		initLiveViewMoudle();
		initEducationMoudle();
		initMedicalMoudle();
		initTourismMoudle();
	}

	/**
	 * Group 0. Items are added in the order the saved service positions count, 0 to 5 here, with
	 * service ids 1 to 6.
	 */
	private static void initGovernmentMoudle() {
		SeviceMoudle governmentMoudle = new SeviceMoudle();
		governmentMoudle.moudleNameId = R.string.government_text;
		ServiceItem bsznService = new ServiceItem(R.string.service_assessment, R.drawable.service_ic_main_fragment_bszn, 1);
		ServiceItem bsgyService = new ServiceItem(R.string.bsjg_text, R.drawable.service_ic_main_fragment_bsjg, 2);
		ServiceItem zcfgService = new ServiceItem(R.string.regulator_ypolicy, R.drawable.service_ic_main_fragment_zcfg, 3);
		ServiceItem csfcService = new ServiceItem(R.string.city_style_text, R.drawable.service_ic_main_fragment_csfc, 4);
		ServiceItem zwwsService = new ServiceItem(R.string.government_affairs, R.drawable.service_ic_main_fragment_zwws, 5);
		ServiceItem sspService = new ServiceItem(R.string.ssp, R.drawable.service_ic_main_fragment_ssp, 6);

		governmentMoudle.serviceItemList.add(bsznService);
		governmentMoudle.serviceItemList.add(bsgyService);
		governmentMoudle.serviceItemList.add(zcfgService);
		governmentMoudle.serviceItemList.add(csfcService);
		governmentMoudle.serviceItemList.add(zwwsService);
		governmentMoudle.serviceItemList.add(sspService);
		seviceModuleArray[0] = governmentMoudle;
	}

	/**
	 * Group 1: seven items, service ids 7 to 13 at positions 0 to 6.
	 */
	private static void initTrafficMoudle() {
		SeviceMoudle trafficMoudle = new SeviceMoudle();
		trafficMoudle.moudleNameId = R.string.traffic_text;
		ServiceItem wzcxService = new ServiceItem(R.string.service_wzcx, R.drawable.service_ic_main_fragment_wzcx, 7);
		ServiceItem gjcxService = new ServiceItem(R.string.service_gjcx, R.drawable.service_ic_main_fragment_gjcx, 8);
		ServiceItem gcwxService = new ServiceItem(R.string.service_qcwx, R.drawable.service_ic_main_fragment_qcwx, 9);
		ServiceItem tccService = new ServiceItem(R.string.service_tcc, R.drawable.service_ic_main_fragment_tcc, 10);
		ServiceItem hczService = new ServiceItem(R.string.service_hcz, R.drawable.service_ic_main_fragment_hcz, 11);
		ServiceItem jyzService = new ServiceItem(R.string.service_jyz, R.drawable.service_ic_main_fragment_jyz, 12);
		ServiceItem sslkService = new ServiceItem(R.string.service_sslk, R.drawable.service_ic_main_fragment_sslk, 13);

		trafficMoudle.serviceItemList.add(wzcxService);
		trafficMoudle.serviceItemList.add(gjcxService);
		trafficMoudle.serviceItemList.add(gcwxService);
		trafficMoudle.serviceItemList.add(tccService);
		trafficMoudle.serviceItemList.add(hczService);
		trafficMoudle.serviceItemList.add(jyzService);
		trafficMoudle.serviceItemList.add(sslkService);
		seviceModuleArray[1] = trafficMoudle;
	}

	/**
	 * Group 2: twelve items, service ids 14 to 25.
	 */
	private static void initLiveViewMoudle() {
		SeviceMoudle liveViewMoudle = new SeviceMoudle();
		liveViewMoudle.moudleNameId = R.string.live_text;
		ServiceItem cymsService = new ServiceItem(R.string.service_cyms, R.drawable.service_ic_main_fragment_cyms, 14);
		ServiceItem kdznService = new ServiceItem(R.string.service_kdzn, R.drawable.service_ic_main_fragment_kdzn, 15);
		ServiceItem atmService = new ServiceItem(R.string.service_atm, R.drawable.service_ic_main_fragment_atm, 16);
		ServiceItem yhService = new ServiceItem(R.string.service_bank, R.drawable.service_ic_main_fragment_bank, 17);
		ServiceItem ydService = new ServiceItem(R.string.service_yd, R.drawable.service_ic_main_fragment_yd, 18);
		ServiceItem scService = new ServiceItem(R.string.service_sc, R.drawable.service_ic_main_fragment_cs, 19);
		ServiceItem cesuService = new ServiceItem(R.string.service_cs, R.drawable.service_ic_main_fragment_cesu, 20);
		ServiceItem kdService = new ServiceItem(R.string.service_express, R.drawable.service_ic_main_fragment_express, 21);
		ServiceItem jdService = new ServiceItem(R.string.service_jd, R.drawable.service_ic_main_fragment_jd, 22);
		ServiceItem jtzdService = new ServiceItem(R.string.service_jtzd, R.drawable.service_ic_main_fragment_jtzd, 23);
		ServiceItem gkService = new ServiceItem(R.string.service_port, R.drawable.service_ic_main_fragment_port, 24);
		ServiceItem xxylService = new ServiceItem(R.string.service_xxyl, R.drawable.service_ic_main_fragment_xxyl, 25);
		liveViewMoudle.serviceItemList.add(cymsService);
		liveViewMoudle.serviceItemList.add(kdznService);
		liveViewMoudle.serviceItemList.add(atmService);
		liveViewMoudle.serviceItemList.add(yhService);
		liveViewMoudle.serviceItemList.add(ydService);
		liveViewMoudle.serviceItemList.add(scService);
		liveViewMoudle.serviceItemList.add(cesuService);
		liveViewMoudle.serviceItemList.add(kdService);
		liveViewMoudle.serviceItemList.add(jdService);
		liveViewMoudle.serviceItemList.add(jtzdService);
		liveViewMoudle.serviceItemList.add(gkService);
		liveViewMoudle.serviceItemList.add(xxylService);
		seviceModuleArray[2] = liveViewMoudle;
	}

	/**
	 * Group 3: four items, service ids 28 to 31.
	 */
	private static void initEducationMoudle() {
		SeviceMoudle educationMoudle = new SeviceMoudle();
		educationMoudle.moudleNameId = R.string.education_text;
		ServiceItem hkyyService = new ServiceItem(R.string.service_skyy, R.drawable.service_ic_main_fragment_skyy, 28);
		ServiceItem xqxwService = new ServiceItem(R.string.service_xqxw, R.drawable.service_ic_main_fragment_xqxw, 29);
		ServiceItem cjcxService = new ServiceItem(R.string.service_cjcx, R.drawable.service_ic_main_fragment_cjcx, 30);
		ServiceItem ksbmService = new ServiceItem(R.string.service_ksbm, R.drawable.service_ic_main_fragment_ksbm, 31);
		educationMoudle.serviceItemList.add(hkyyService);
		educationMoudle.serviceItemList.add(xqxwService);
		educationMoudle.serviceItemList.add(cjcxService);
		educationMoudle.serviceItemList.add(ksbmService);
		seviceModuleArray[3] = educationMoudle;
	}

	/**
	 * Group 4: five items, service ids 32 to 36.
	 */
	private static void initMedicalMoudle() {
		SeviceMoudle medicalMoudle = new SeviceMoudle();
		medicalMoudle.moudleNameId = R.string.medicalt_text;
		ServiceItem zsmzService = new ServiceItem(R.string.three_part_zsmz, R.drawable.ic_service_zsyl_smile, 32);
		ServiceItem yycxService = new ServiceItem(R.string.service_yycx, R.drawable.service_ic_main_fragment_yycx, 33);
		ServiceItem mymyService = new ServiceItem(R.string.service_mymy, R.drawable.service_ic_main_fragment_mymy, 34);
		ServiceItem jkdaService = new ServiceItem(R.string.service_jkda, R.drawable.service_ic_main_fragment_jkdn, 35);
		ServiceItem yyghService = new ServiceItem(R.string.service_yygh, R.drawable.service_ic_main_fragment_yygh, 36);

		medicalMoudle.serviceItemList.add(zsmzService);
		medicalMoudle.serviceItemList.add(yycxService);
		medicalMoudle.serviceItemList.add(mymyService);
		medicalMoudle.serviceItemList.add(jkdaService);
		medicalMoudle.serviceItemList.add(yyghService);
		seviceModuleArray[4] = medicalMoudle;
	}

	/**
	 * Group 5: four items, service ids 37 to 40.
	 */
	private static void initTourismMoudle() {
		SeviceMoudle tourismMoudle = new SeviceMoudle();
		tourismMoudle.moudleNameId = R.string.tourismt_text;
		ServiceItem whjnService = new ServiceItem(R.string.service_whjn, R.drawable.ic_service_whjn_logo, 37);
		ServiceItem lygyService = new ServiceItem(R.string.service_lygy, R.drawable.service_ic_main_fragment_lygy, 38);
		ServiceItem lyxpService = new ServiceItem(R.string.service_lyxp, R.drawable.service_ic_main_fragment_lyxp, 39);
		ServiceItem jdzkService = new ServiceItem(R.string.service_jdzk, R.drawable.service_ic_main_fragment_jdzk, 40);
		tourismMoudle.serviceItemList.add(whjnService);
		tourismMoudle.serviceItemList.add(lygyService);
		tourismMoudle.serviceItemList.add(lyxpService);
		tourismMoudle.serviceItemList.add(jdzkService);
		seviceModuleArray[5] = tourismMoudle;
	}

	/**
	 * One catalogue group: a string resource id for its title and its ordered items, whose list
	 * indices are the service positions saved in preferences.
	 */
	public static class SeviceMoudle {
		public int moudleNameId;
		public List<ServiceItem> serviceItemList = new ArrayList<ServiceMoudleMannager.ServiceItem>();
	}

	/**
	 * One catalogue entry; nameId and drawableId are resource ids, and serviceId is its
	 * identifying number.
	 */
	public static class ServiceItem {

		public ServiceItem(int pNameId, int pDrawableId, int pServiceId) {
			nameId = pNameId;
			drawableId = pDrawableId;
			serviceId = pServiceId;
		}

		public int nameId;
		public int drawableId;
		public int serviceId;

		/**
		 * Two items are equal whenever their serviceId matches, whatever their name or icon, so
		 * list lookups such as contains or indexOf match by id alone.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null) return false;
			if (!(o instanceof ServiceItem)) return false;
			ServiceItem serviceItem = (ServiceItem) o;
			return serviceId == serviceItem.serviceId;
		}

	}

	/**
	 * Position pair saved as JSON for one chosen service; it records where the item sits in the
	 * catalogue, not its serviceId.
	 */
	public static class ServiceIndicator {
		public ServiceIndicator() {

		}

		public ServiceIndicator(int modulePostion, int servicePostion) {
			this.modulePostion = modulePostion;
			this.servicePostion = servicePostion;
		}

		/**
		 * Index into the array from getSeviceMoudleArray.
		 */
		@Expose
		public int modulePostion;

		/**
		 * Index into the chosen group's serviceItemList.
		 */
		@Expose
		public int servicePostion;

		/**
		 * Equal when both positions match, so two indicators naming the same slot count as the
		 * same selection.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null) return false;
			if (!(o instanceof ServiceIndicator)) return false;
			ServiceIndicator serviceItem = (ServiceIndicator) o;
			return modulePostion == serviceItem.modulePostion && servicePostion == serviceItem.servicePostion;
		}

	}
}
