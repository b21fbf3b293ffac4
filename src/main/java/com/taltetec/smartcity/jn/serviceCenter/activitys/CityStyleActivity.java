/*
 * Shows the entry screen for the city-style sections, where each tappable row opens one section.
 * After injection fills the view fields, one shared click listener is attached to all nine views
 * and routes each tap by view id. Most rows start CityStyleListActivity with a "cytyType" string
 * extra naming the section, one row opens CityMapActivity, and the back image closes the screen.
 * The listener setup reads the injected fields, so injection must already have run.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/***
 * 城市风貌各栏目入口
 * 
 */


public class CityStyleActivity extends CustomActivity{

	/**
	 * Each annotated field is filled from the view with the id in its annotation when initViews
	 * runs, and stays null until then.
	 */
	@ViewInject(R.id.citystyle_csnj)
	private RelativeLayout mCityStyleCsnlLayout;
	@ViewInject(R.id.citystyle_csmr)
	private RelativeLayout mCityStyleLsmrLayout;
	@ViewInject(R.id.citystyle_ftrq)
	private RelativeLayout mCityStyleFtrqLayout;
	@ViewInject(R.id.city_style_ljcs)
	private RelativeLayout mCityStyleLjcsLayout;
	@ViewInject(R.id.citystyle_lszj)
	private RelativeLayout mCityStyleLszjLayout;
	@ViewInject(R.id.citystyle_zrdl)
	private RelativeLayout mCityStyleZrdlLayout;
	@ViewInject(R.id.city_style)
	private RelativeLayout mCityStyleLayout;
	@ViewInject(R.id.city_map)
	private RelativeLayout mCityStyleMapLayout;
	/**
	 * Shares the same click listener as the rows, but a tap here closes the screen instead of
	 * opening another.
	 */
	@ViewInject(R.id.back_image)
	private ImageView 	   mBackImage;
	@Override
	protected void destroyTasks() {
		
	}

	@Override
	protected void initData() {
	
	}

	@Override
	protected void initViews() {
		// Fills every @ViewInject field, so initViewsListener must not run before this or its
		// setOnClickListener calls would throw NullPointerException.
		ViewInjectUtils.inject(this);
	}

	@Override
	protected void initViewsListener() {
		// One instance serves all nine views and tells them apart only by view id.
		UserOnclickListener clickListener = new UserOnclickListener();
		mCityStyleLayout.setOnClickListener(clickListener);
		mCityStyleZrdlLayout.setOnClickListener(clickListener);
		mCityStyleLszjLayout.setOnClickListener(clickListener);
		mCityStyleLjcsLayout.setOnClickListener(clickListener);
		mCityStyleFtrqLayout.setOnClickListener(clickListener);
		mCityStyleLsmrLayout.setOnClickListener(clickListener);
		mCityStyleMapLayout.setOnClickListener(clickListener);
		mCityStyleCsnlLayout.setOnClickListener(clickListener);
		mBackImage.setOnClickListener(clickListener);
	}

	@Override
	protected int loadLayout() {
		
		// The ids used by the field annotations must exist in this layout for injection to find
		// them.
		return R.layout.service_activity_city_style;
	}
	
	
	private class UserOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 // Branches are tried from the top and the first id match wins, and a view whose id
			 // matches no branch does nothing.
			 if(v.getId()==R.id.city_style){
				 //城市规模
				 startCsgmActivity();
			
			 }else if(v.getId()==R.id.citystyle_zrdl){
				 //自然地理
				 startZrdiActivity();
				 
			 }else if(v.getId()==R.id.citystyle_lszj){
				 //历史沿革
				 startLszjActivity();
				 
			 }else if(v.getId()==R.id.citystyle_zrdl){
				 //自然地理
				 startZrdlActivity();
				
			 }else if(v.getId()==R.id.city_style_ljcs){
				 //历届常市
				 startLjcsActivity();

			 }else if(v.getId()==R.id.citystyle_ftrq){
				 //风土人情
				 startFtrqctivity();				 
			 }else if(v.getId()==R.id.citystyle_csmr){
				 //常市美容
				 startCsmrActivity();	
	         }
			 else if(v.getId()==R.id.city_map){
				 //济南地图
				 startMapActivity();			
				 
	        }else if(v.getId()==R.id.citystyle_csnj){
	        	 //常市年鉴
	        	 startCsnjActivity();
	        	 
	        }else if(v.getId()==R.id.back_image){
	        	// Closes this screen and returns to the screen below it in the task.
	        	finish();
	        }
		}		
	}
	
/**
 * 	    ListActivity要填充的数据type
 * 	城市规模	1
 *  自然地理   2
 *  历史沿革	3
 *  历届常市	4
 *  风土人情	5
 *  常市美容	6
 *  常市年鉴	7
 */
	
	//城市规模详情
	public void startCsgmActivity(){
		   // Every list section opens this same screen, so the section is picked only by the extra
		   // added next.
		   Intent intent =new Intent(CityStyleActivity.this,CityStyleListActivity.class);
		   // The type goes as a String ("1", not 1), so the list screen must read it with a String
		   // getter under this exact key, since getIntExtra would find no int there and return its
		   // default.
		   intent.putExtra("cytyType", "1");
		   startActivity(intent);		
    }

	//常市年鉴
	public void startCsnjActivity(){
		   Intent intent =new Intent(CityStyleActivity.this,CityStyleListActivity.class);
		   // Section 7, per the type table above, travels to the same list screen as the other
		   // sections.
		   intent.putExtra("cytyType","7");
		   startActivity(intent);		
    }
	
	
	
	//地图
	public void startMapActivity(){
		   // The map screen gets no extra, so it needs no section type.
		   Intent intent =new Intent(CityStyleActivity.this,CityMapActivity.class);
		   startActivity(intent);		
    }
		
	//常市美容
	public void startCsmrActivity(){
		Intent intent =new Intent(CityStyleActivity.this,CityStyleListActivity.class);
		   // A tap on citystyle_csmr ends here and sends type "6".
		   intent.putExtra("cytyType","6");
		   startActivity(intent);
		
    }
	//风土人情
	public void startFtrqctivity(){
		Intent intent =new Intent(CityStyleActivity.this,CityStyleListActivity.class);
		   // A tap on citystyle_ftrq ends here and sends type "5".
		   intent.putExtra("cytyType","5");
		   startActivity(intent);
    }
	//历届常市
	public void startLjcsActivity(){
		Intent intent =new Intent(CityStyleActivity.this,CityStyleListActivity.class);
		   // A tap on city_style_ljcs ends here and sends type "4".
		   intent.putExtra("cytyType","4");
		   startActivity(intent);
    }
	
	//自然地理
	public void startZrdlActivity(){
		Intent intent =new Intent(CityStyleActivity.this,CityStyleListActivity.class);
		   // Sends the same type "2" as startZrdiActivity below, so both open the same list.
		   intent.putExtra("cytyType","2");
		   startActivity(intent);		
    }
	//历史沿革
	public void startLszjActivity(){
		Intent intent =new Intent(CityStyleActivity.this,CityStyleListActivity.class);
		   // A tap on citystyle_lszj ends here and sends type "3".
		   intent.putExtra("cytyType","3");
		   startActivity(intent);				
    }

	//自然地理
	public void startZrdiActivity(){
		Intent intent =new Intent(CityStyleActivity.this,CityStyleListActivity.class);
		   // This is the method a tap on citystyle_zrdl reaches, and it sends type "2".
		   intent.putExtra("cytyType","2");
		   startActivity(intent);				
    }
}
