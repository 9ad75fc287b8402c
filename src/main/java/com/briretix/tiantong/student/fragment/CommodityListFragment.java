/*
 * Shows one goods type as a two-column grid that loads page by page. A pull-to-refresh sets pageNo
 * to 1 and fetches; load-more fetches the current pageNo. getData posts a PageGoodsReq on the io
 * scheduler and handles the reply on the main thread, and AutoDispose ties the subscription to
 * this fragment's lifecycle. showGoods fills the adapter and advances pageNo. noData swaps the
 * list for an empty state when the first page is empty or fails. Both handlers share the pageNo
 * and adapter fields.
 */
package com.briretix.tiantong.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.adapter.CommodityAdapter;
import com.briretix.tiantong.student.bean.ShopBean;
import com.briretix.tiantong.student.bean.request.PageGoodsReq;
import com.briretix.tiantong.student.config.Constant;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.briretix.tiantong.student.view.StateLayout;
import com.briretix.tiantong.student.view.ui.GridSpacingItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class  CommodityListFragment extends Fragment {

    private static final String TAG = "CommodityListFragment";

    /**
     * ButterKnife.bind in onCreateView fills these views through
     * CommodityListFragment_ViewBinding; they stay null until then.
     */
    @BindView(R.id.swipe)
    SmartRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.state)
    StateLayout stateLayout;


    private CommodityAdapter adapter;

    /**
     * Next page to request. It starts at 1, refresh resets it, and only showGoods increments it,
     * after a non-empty page.
     */
    private int pageNo = 1;
    /**
     * Bundle key that carries the clicked item's content to the shop details web page.
     */
    public static final String SHOPPING_INFO = "shopping_info";
    int goodsType;

    /**
     * Used when the system recreates the fragment; onCreateView takes goodsType from the arguments.
     */
    public CommodityListFragment(){
    }

    /**
     * goodsType is sent as the request type on every page. It is kept in the arguments, so a
     * recreated fragment lists the same goods.
     */
    public CommodityListFragment(int goodsType){
        this.goodsType =goodsType;
        Bundle arguments = new Bundle();
        arguments.putInt("goodsType", goodsType);
        setArguments(arguments);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, for example if
        // the no-arg constructor was used without setArguments.
        goodsType = requireArguments().getInt("goodsType");
        View view = View.inflate(getContext(), R.layout.layout_commodity_list,null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            Log.e("测试","下拉刷新");
            pageNo = 1;
            getData(pageNo);
        });

        // No reset here: showGoods has already advanced pageNo past the last page it showed.
        swipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getData(pageNo);
        });

        // This fires the refresh listener, so the first load follows the same path as a pull-down.
        // The reply arrives through observeOn(mainThread) on a later main-thread turn, so the
        // adapter below is assigned before showGoods reads it.
        swipeRefreshLayout.autoRefresh();

        adapter = new CommodityAdapter(getContext());
        adapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // During a refresh, the first-page reply will clear and refill the adapter, so a
                // click could point at an item that is about to be replaced.
                if (swipeRefreshLayout.isRefreshing()){
                    return;
                }

                String content = adapter.getData().get(position).getContent();

                Bundle bundle = new Bundle();
                bundle.putString(SHOPPING_INFO, content);
                WebActivity.showWebActivity(getContext(), Constant.Weburl.SHOPDETAILS, bundle);
            }

            @Override
            public void onCollection(int id) {
                ToastUtil.show("收藏" + id);
            }
        });

        // Two items per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(20,20,true));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The parameter pageNo shadows the field. The `pageNo == 1` checks in both callbacks test the
     * page that was requested, while showGoods reads the field.
     */
    private void getData(int pageNo){
        PageGoodsReq req = new PageGoodsReq();
        req.pageNo = pageNo;
        req.type = goodsType;
        HttpClient.INSTANCE.getApiService()
                .getPageGoods(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> {
                    // The same callbacks serve both refresh and load-more, so both indicators are
                    // stopped whichever one started the request.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    // Code 0 means success. Any other code, or an error, blanks the screen only
                    // for page 1; a failed later page keeps the goods already shown.
                    if (response.getCode() == 0){
                        ShopBean data = response.getData();
                        showGoods(data.getTotal(), data.getList());
                    } else {
                        if (pageNo == 1){
                            noData();
                        }

                    }

                }, throwable -> {
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    if (pageNo == 1){
                        noData();
                    }

                });

    }

    /**
     * The item count is compared with the server's total. For example, with total 25 and the
     * default pageSize of 10, load-more stays on while the adapter holds 10 or 20 items, and turns
     * off at 25 because 25 < 25 is false.
     */
    private void showGoods(int total, List<ShopBean.ListBean> list){
        // An empty later page leaves the list as it is and does not advance pageNo.
        if (list == null || list.size() ==0){
            if (pageNo == 1){
                noData();
            }
        } else {
            stateLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The field is still 1 only while the first page is being applied, so old items are
            // cleared before the new ones are added.
            if (pageNo == 1){
                adapter.clearData();
            }
            adapter.setData(list);
            pageNo ++;
        }

        // Load more stays on while fewer goods are shown than the server's total.
        swipeRefreshLayout.setEnableLoadMore(adapter.getItemCount() < total);
    }

    /**
     * Replaces the list with the no-goods message. showGoods reverses this once a non-empty page
     * arrives.
     */
    private void noData(){
        stateLayout.showEmpty(R.string.no_goods);
        stateLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
