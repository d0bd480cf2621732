/*
 * Wraps VideoInfo objects with a shown flag and converts between flat video lists and pages of
 * wrapped beans. transferDatas splits a relative-videos response into pages of six.
 * transferToVideoInfo flattens such pages back into one list. The two transefor methods map one
 * flat list each way. isShowed starts false for every bean these methods create.
 */
package com.quavelio.ttkankan.bean;

import com.quavelio.ttkankan.http.response.HttpGetListRelativeVideosResponse;
import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoSetBean {
	private boolean isShowed;
	private VideoInfo videoInfo;

	public boolean isShowed() {
		return isShowed;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}
	/**
	 * videoInfo 转 VideoSetBean
	 */
	public static ArrayList<VideoSetBean> transeforToVideoSetBean(ArrayList<VideoInfo> videoInfoList){
		// Capacity matches the input, and beans keep the input order, one bean per VideoInfo, with
		// isShowed left false.
		ArrayList<VideoSetBean> dataBeans = new ArrayList<VideoSetBean>(videoInfoList.size());
		for(int i=0;i<videoInfoList.size();i++){
			VideoSetBean bean = new VideoSetBean();
			bean.setVideoInfo(videoInfoList.get(i));
			dataBeans.add(bean);
		}
		return dataBeans;
	}
	/**
	 * VideoSetBean 转为 videoInfo
	 */
	public static ArrayList<VideoInfo> transeforToVideoInfo(List<VideoSetBean> videoSetBeanList){
		ArrayList<VideoInfo> dataVideoInfo = new ArrayList<VideoInfo>(videoSetBeanList.size());
		for(int i=0;i<videoSetBeanList.size();i++){
			VideoInfo videoInfo = new VideoInfo();
			// The list receives each bean's own VideoInfo object, which is null if the bean never
			// had one set.
			videoInfo = videoSetBeanList.get(i).getVideoInfo();
			dataVideoInfo.add(videoInfo);
		}
		return dataVideoInfo;
	}
	/**
	 * 把 Videoinfo 的每页数据转化为普通list
	 */
	public static ArrayList<VideoInfo> transferToVideoInfo(List<ArrayList<VideoSetBean>> videoSetBeanList){
		// Starts empty and grows, so an empty outer list, or pages with no beans, give an empty
		// result.
		ArrayList<VideoInfo> dataVideoInfo = new ArrayList<VideoInfo>(0);
		for(int i=0;i<videoSetBeanList.size();i++){
			ArrayList<VideoSetBean> beanarrayList = videoSetBeanList.get(i);
			for(int j=0;j<beanarrayList.size();j++){
				dataVideoInfo.add(beanarrayList.get(j).getVideoInfo());
			}
		}
		return dataVideoInfo;
	}
	/**
	 * 把返回的数据按每页6个重新打包封装
	 */
	public static ArrayList<ArrayList<VideoSetBean>> transferDatas(HttpGetListRelativeVideosResponse response){ 
		//数据进行重新封装
		final int DATA_PER_SIZE = 5+1;
		// res adds one page for a partial remainder: 13 videos give 13 % 6 = 1, so res = 1 and
		// totalPage = 2 + 1 = 3; 12 videos give exactly 2 pages; 0 videos give 0 pages and an
		// empty result.
		int res = (response.data.videoInfoList.size() % DATA_PER_SIZE) == 0 ? 0 : 1;
		int totalPage = (response.data.videoInfoList.size() / DATA_PER_SIZE) + res;
		ArrayList<ArrayList<VideoSetBean>> dataList = new ArrayList<ArrayList<VideoSetBean>>(totalPage);
		
		for (int pager = 0; pager < totalPage; pager++) {
			ArrayList<VideoSetBean> dataTmpBean = new ArrayList<VideoSetBean>(DATA_PER_SIZE);
			for (int j = 0; j < DATA_PER_SIZE; j++) { // 每次加载6个数据，并且封装bean
				// Ends the last page early once the flat index passes the list end, so page 3 of
				// 13 videos holds only index 12.
				if (pager * DATA_PER_SIZE + j >= response.data.videoInfoList.size()) {
					break;
				}else{
					VideoSetBean setbeanData = new VideoSetBean();
					setbeanData.setVideoInfo(response.data.videoInfoList.get(pager*DATA_PER_SIZE + j));
					dataTmpBean.add(setbeanData);
				}
			}
			// Every page is added, including a short last one, so page order follows the response
			// order.
			dataList.add(dataTmpBean); //把6个数据加成一个List，表示一页
		}
		return dataList;
	}
	
	
}
