/*
 * Loads the ad list off the main thread and then shows it in a list view. onPreExecute shows the
 * fragment's loading view and hides its error view. doInBackground hands off to fetchAds, which
 * stores the list in the ads field. onPostExecute passes the result to showAds, which hides the
 * loading view and then either sets a new AdAdapter on the list or shows the error view.
 */
package com.dravaza.phonehelper.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.waps.AdInfo;
import cn.waps.AppConnect;
import cn.waps.SDKUtils;

import java.util.List;

class AdLoadTask extends AsyncTask
{
  /**
   * Written by fetchAds on the worker thread and read by showAds on the UI thread once the fetch
   * has finished.
   */
  private List<AdInfo> ads;
  final RecommendFragment fragment;
  private Context context;
  private ListView listView;

  AdLoadTask(RecommendFragment fragment, Context context, ListView listView)
  {
    this.fragment = fragment;
    this.context = context;
    this.listView = listView;
  }

  // Tries up to three times to fetch the ad list, pausing between attempts
  protected Boolean fetchAds(Object[] params)
  {
    try
    {
      int retryCount = 0;
      // retryCount runs 0, 1, 2, so there are three attempts; a 500 ms pause follows every failed
      // attempt, including the last one.
      while (retryCount  <= 2) {
        // A missing connection is only logged; the fetch below is still attempted.
        if (!new SDKUtils(this.context).isConnect())
          Log.e("devlog", "数据获取失败,请检查网络重新加载");

        this.ads = AppConnect.getInstance(this.context)
                .getAdInfoList();

        // A null or empty list counts as a failed attempt.
        if ((this.ads != null) && (!this.ads.isEmpty()))
          return Boolean.TRUE;
        ++retryCount;
        try
        {
          Thread.sleep(500L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      return Boolean.valueOf(false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }return Boolean.valueOf(false);
  }

  protected void showAds(Boolean result)
  {
    super.onPostExecute(result);
    this.fragment.loadingView.setVisibility(View.GONE);
    // Unboxing is safe here because fetchAds returns a non-null Boolean on every path.
    if (result) {
      this.fragment.errorView.setVisibility(View.GONE);
      this.listView.setAdapter(new AdAdapter(this.fragment, this.context, this.ads));
    }
    else {
      this.fragment.errorView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return fetchAds(params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    showAds((Boolean)result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.fragment.loadingView.setVisibility(View.VISIBLE);
    this.fragment.errorView.setVisibility(View.GONE);
  }
}
