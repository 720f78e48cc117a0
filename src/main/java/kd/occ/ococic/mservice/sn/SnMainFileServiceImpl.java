/*
 * Implements the serial-number main-file service by converting caller JSON records into the forms
 * SnMainFileHelper works with and passing the work to it. Checking copies selected keys of each
 * record into a plain map. Saving groups records by serial number into main-file objects, each
 * carrying a list of movement tracks. Deleting passes bill ids or JSON records and the form id
 * straight through.
 */
package kd.occ.ococic.mservice.sn;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.servicehelper.TimeServiceHelper;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ococic.business.helper.SnMainFileHelper;
import kd.occ.ococic.enums.MoveDirectEnum;
import kd.occ.ococic.enums.SnStatusEnum;
import kd.occ.ococic.mservice.api.sn.SnMainFileService;
import kd.occ.ococic.pojo.SnMainFileVO;
import kd.occ.ococic.pojo.SnMoveTrackVO;

/**
 * @description: 串号主档接口实现
*/

public class SnMainFileServiceImpl implements SnMainFileService {

	/**
	 * Builds one map per incoming record and returns whatever SnMainFileHelper.apicheckSnByBill
	 * reports, keyed by Long with lists of strings; a null or empty list gets a new empty map
	 * without calling the helper.
	 */
	@Override
	public Map<Long, List<String>>  checkSnByBill(List<JSONObject> snJsonObjList,String billFormId) {
		if (CommonUtils.isNull(snJsonObjList)) {
			return new HashMap<>();
		}
		List<Map<Object,Object>> billEntryList = new ArrayList<>(10);
		for (JSONObject jsonObject : snJsonObjList) {
			Map<Object,Object> entryDataMap = new HashMap<>();
			entryDataMap.put("billtype", jsonObject.get("billtype"));
			entryDataMap.put("billid", jsonObject.get("billid"));
			entryDataMap.put("entryid", jsonObject.get("entryid"));
			entryDataMap.put("seq", jsonObject.get("seq"));
			entryDataMap.put("billitemid", jsonObject.get("billitemid"));
			// The auxiliary property is always sent as 0, whatever the record holds; every other
			// key is copied as is, so missing keys become null values.
			entryDataMap.put("auxptyid", 0L);
			entryDataMap.put("lotnum", jsonObject.get("lotnum"));
			entryDataMap.put("lotid", jsonObject.get("lotid"));
			entryDataMap.put("snnumber", jsonObject.get("snnumber"));
			// The direction is read from the camel-case key "moveDirect" here, while the save path
			// reads "movedirect".
			entryDataMap.put("moveDirect", jsonObject.get("moveDirect"));
			entryDataMap.put("entrykey", jsonObject.get("entrykey"));
			
			billEntryList.add(entryDataMap);
		}
		return SnMainFileHelper.apicheckSnByBill(billEntryList,billFormId);
	}

	/**
	 * Returns a null or empty input list unchanged; otherwise returns one object per main file
	 * that the helper hands back, not one per input record.
	 */
	@Override
	public List<JSONObject> saveSnMainFile(List<JSONObject> snJsonObjList) {
		if (CommonUtils.isNull(snJsonObjList)) {
			return snJsonObjList;
		}
		int size = snJsonObjList.size();
		List<SnMainFileVO> snMainFileVOList = new ArrayList<>(size);
		SnMainFileVO snMainFileVO = new SnMainFileVO();
		SnMoveTrackVO snMoveTrackVO = new SnMoveTrackVO();
		// Holds the serial numbers already turned into main files, so each number yields one main
		// file however many records share it.
		Set<String> snNumberSet = new HashSet<>();
		String snNumber = "";
		List<SnMoveTrackVO> snMoveTrackVOList = new ArrayList<>(size);
		for (JSONObject jsonObject : snJsonObjList) {
			// Records whose "number" CommonUtils.isNull reports as empty are skipped and add
			// neither a main file nor a track.
			snNumber = jsonObject.getString("number");
			if (CommonUtils.isNull(snNumber)) {
				continue;
			}
			snMoveTrackVO = new SnMoveTrackVO();
			// Status and all main-file fields come only from the first record with a given number;
			// later records with that number add only a movement track.
			if (!snNumberSet.contains(snNumber)) {
				snMainFileVO = new SnMainFileVO();
				snNumberSet.add(snNumber);
				snMainFileVO.setNumber(snNumber);
				snMainFileVO.setSnStatus(SnStatusEnum.getSnStatusEnum(jsonObject.getString("snstatus")));
				setSnMainFileData(jsonObject,snMainFileVO);
				setSnMoveTrackData(jsonObject,snMoveTrackVO);
				// Each new main file gets its own track list, so tracks of different numbers are
				// kept apart.
				snMoveTrackVOList = new ArrayList<>(size);
				snMoveTrackVOList.add(snMoveTrackVO);
				snMainFileVO.setSnMoveTrackVOList(snMoveTrackVOList);
				snMainFileVOList.add(snMainFileVO);
			} else {
				//主档存在
				setSnMoveTrackData(jsonObject,snMoveTrackVO);
				snMainFileVO.getSnMoveTrackVOList().add(snMoveTrackVO);
			}
		}
		List<JSONObject> resultObjList = new ArrayList<>(snMainFileVOList.size());
		// The helper's returned list replaces the built one, and the result is made from the
		// replacement.
		snMainFileVOList = SnMainFileHelper.saveSnMainFile(snMainFileVOList);
		JSONObject resultObj = new JSONObject();
		if (!CommonUtils.isNull(snJsonObjList)) {
			for (SnMainFileVO snVo : snMainFileVOList) {
				resultObj = new JSONObject();
				// For example, two records numbered "A" and one numbered "B" give two result
				// objects, each holding the saved main-file id and its number.
				resultObj.put("snmainfileid", snVo.getSnMainFileID());
				resultObj.put("snmainfilenumber", snVo.getNumber());
				resultObjList.add(resultObj);
			}
		}
		return resultObjList;
	}
	
	/**
	 * Copies the main-file fields from the record; fastjson's getLongValue yields 0 for a missing
	 * key, while getString and getDate yield null.
	 */
	private void setSnMainFileData(JSONObject jsonObject,SnMainFileVO snMainFileVO) {
		snMainFileVO.setScmSnId(jsonObject.getLongValue("scmsnid"));
		snMainFileVO.setItemID(jsonObject.getLongValue("itemid"));
		snMainFileVO.setMaterialID(jsonObject.getLongValue("materialid"));
		snMainFileVO.setAuxPtyID(jsonObject.getLongValue("auxptyid"));
		snMainFileVO.setLotID(jsonObject.getLongValue("lotid"));
		snMainFileVO.setLotNum(jsonObject.getString("lotnum"));
		snMainFileVO.setProjectID(jsonObject.getLongValue("projectid"));
		snMainFileVO.setProductDate(jsonObject.getDate("productdate"));
		snMainFileVO.setEffectiveDate(jsonObject.getDate("effectivedate"));
		snMainFileVO.setChannelID(jsonObject.getLongValue("channelid"));
		snMainFileVO.setSaleOrgID(jsonObject.getLongValue("saleorgid"));
		snMainFileVO.setSaleChannelID(jsonObject.getLongValue("salechannelid"));
		snMainFileVO.setChannelStockId(jsonObject.getLongValue("channelstockid"));
		snMainFileVO.setChannelLocationID(jsonObject.getLongValue("channellocationid"));
		snMainFileVO.setChannelStockStatusID(jsonObject.getLongValue("channelstockstatusid"));
		snMainFileVO.setChannelStockTypeID(jsonObject.getLongValue("channelstocktypeid"));
		snMainFileVO.setOwnerID(jsonObject.getLongValue("ownerid"));
		snMainFileVO.setOwnerType(jsonObject.getString("ownertype"));
		snMainFileVO.setKeeperID(jsonObject.getLongValue("keeperid"));
		snMainFileVO.setKeeperType(jsonObject.getString("keepertype"));
		snMainFileVO.setBillId(jsonObject.getLongValue("billid"));
	}
	
	/**
	 * Fills one movement track; the location, organisation and channel values go into the source
	 * fields or the destination fields depending on the direction.
	 */
	private void setSnMoveTrackData(JSONObject jsonObject,SnMoveTrackVO snMoveTrackVO) {
		String moveDirect = jsonObject.getString("movedirect");
		// Only the value of MOVEDIRECT_SRC takes this branch, which also records stock status,
		// stock type, owner and keeper; any other value, including a missing one, takes the
		// destination branch.
		if (MoveDirectEnum.MOVEDIRECT_SRC.getValue().equals(moveDirect)) {
			snMoveTrackVO.setMoveDirect(MoveDirectEnum.getMoveDirectEnum(moveDirect));
			snMoveTrackVO.setSrcChannelID(jsonObject.getLongValue("channelid"));
			snMoveTrackVO.setSrcChannelStockId(jsonObject.getLongValue("channelstockid"));
			snMoveTrackVO.setSrcChannelLocationID(jsonObject.getLongValue("channellocationid"));
			snMoveTrackVO.setSrcSaleOrgID(jsonObject.getLongValue("saleorgid"));
			snMoveTrackVO.setSrcSaleChannelID(jsonObject.getLongValue("salechannelid"));
			snMoveTrackVO.setSrcChannelStockStatusID(jsonObject.getLongValue("channelstockstatusid"));
			snMoveTrackVO.setSrcChannelStockTypeID(jsonObject.getLongValue("channelstocktypeid"));
			snMoveTrackVO.setSrcOwnerID(jsonObject.getLongValue("ownerid"));
			snMoveTrackVO.setSrcOwnerType(jsonObject.getString("ownertype"));
			snMoveTrackVO.setSrcKeeperID(jsonObject.getLongValue("keeperid"));
			snMoveTrackVO.setSrcKeeperType(jsonObject.getString("keepertype"));
		} else {
			snMoveTrackVO.setMoveDirect(MoveDirectEnum.getMoveDirectEnum(moveDirect));
			snMoveTrackVO.setDestChannelID(jsonObject.getLongValue("channelid"));
			snMoveTrackVO.setDestChannelStockId(jsonObject.getLongValue("channelstockid"));
			snMoveTrackVO.setDestChannelLocationID(jsonObject.getLongValue("channellocationid"));
			snMoveTrackVO.setDestSaleOrgID(jsonObject.getLongValue("saleorgid"));
			snMoveTrackVO.setDestSaleChannelID(jsonObject.getLongValue("salechannelid"));
		}
		// The move date is the server's current time when the track is built, not a value from the
		// record.
		snMoveTrackVO.setMoveDate(TimeServiceHelper.now());
		
		snMoveTrackVO.setBillID(jsonObject.getLongValue("billid"));
		snMoveTrackVO.setBillNo(jsonObject.getString("billno"));
		snMoveTrackVO.setBillDate(jsonObject.getDate("billdate"));
		snMoveTrackVO.setBillEntryID(jsonObject.getLongValue("billentryid"));
		
		snMoveTrackVO.setItemID(jsonObject.getLongValue("itemid"));
		snMoveTrackVO.setMaterialID(jsonObject.getLongValue("materialid"));
		snMoveTrackVO.setAuxPtyID(jsonObject.getLongValue("auxptyid"));
		snMoveTrackVO.setBillEntityID(jsonObject.getString("billentityid"));
		snMoveTrackVO.setRemark(jsonObject.getString("remark"));
	}

	/**
	 * Passes the bill ids and form id straight to SnMainFileHelper.deleteSnMainFile.
	 */
	@Override
	public void deleteSnMainFile(List<Long> billIds, String billFormId) {
		
		SnMainFileHelper.deleteSnMainFile(billIds,billFormId);
		
	}

	/**
	 * Passes the JSON records and form id straight to SnMainFileHelper.deleteSnMainFileCover.
	 */
	@Override
	public void deleteSnMainFileCover(List<JSONObject> billIds, String billFormId) {
		
		SnMainFileHelper.deleteSnMainFileCover(billIds,billFormId);
		
	}

}
