/*
 * Hosts a recycling-order form: the inflated layout, a RecyclerData model, and presenters that
 * share that model. A channel is fetched through ChannelJumper and stored in data.channel, whose
 * listener refreshes the header image, channel name and icon and forwards the channel to the
 * owning RecyclerOrderLayout. The submit button runs a chain of checks (channel, business status,
 * login, validation), hands the order to OrderSubmitter, opens the success screen and posts
 * ChannelChangedEvent. Field initializers create data and orderSubmitter before any constructor
 * body runs, and each constructor then calls initView, which builds animatorCtrl and the
 * presenters that later calls rely on.
 */
package com.ixtetia.oolagongyi.recycler;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoginActivity;
import com.ixtetia.oolagongyi.activity.RecycleMakeSuccessActivity;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.ChannelJumper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.ChannelChangedEvent;
import com.ixtetia.oolagongyi.event.OlaBoyResetEvent;
import com.ixtetia.oolagongyi.frame.ChannelDetailListener;
import com.ixtetia.oolagongyi.frame.ChannelDetailState;
import com.ixtetia.oolagongyi.frame.DataSupplier;
import com.ixtetia.oolagongyi.frame.EventCenter;
import com.ixtetia.oolagongyi.frame.Param;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.net.model.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.net.model.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.recycler.control.AnimatorController;
import com.ixtetia.oolagongyi.recycler.control.OrderSubmitter;
import com.ixtetia.oolagongyi.recycler.data.AddressInfo;
import com.ixtetia.oolagongyi.recycler.data.RecyclerData;
import com.ixtetia.oolagongyi.recycler.presenter.OrderPresenter;
import com.ixtetia.oolagongyi.recycler.presenter.RecyclerPresenter;
import com.ixtetia.oolagongyi.recycler.presenter.ViewCreditCalculator;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.ixtetia.oolagongyi.util.TimingUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

public class RecyclerOrderView extends LinearLayout {

  /**
   * The model is built with a supplier for the animator controller and a consumer that registers
   * the channel listener which keeps the header views in sync.
   */
  private RecyclerData data = new RecyclerData(new DataSupplier() {
    @Override
    public Object get() {
      return supply();
    }

    // The supplier reads the animatorCtrl field at call time, so it returns null until initView
    // has assigned the controller.
    public AnimatorController supply() {
      return animatorCtrl;
    }
  }).configure(new ViewConsumer() {
    @Override
    public void accept(Object o1) {
      bind((RecyclerData) o1);
    }

    public void bind(final RecyclerData recyclerData) {
      recyclerData.channel.addListener(new ChannelDetailListener<ChannelDetailByChannelCode>() {
        @Override
        public void onChanged(ChannelDetailState<ChannelDetailByChannelCode> channelDetailState,
            ChannelDetailByChannelCode channel) {
          // A missing channel or an empty main-image URL clears the image to a transparent
          // ColorDrawable rather than keeping the previous picture.
          if (channel == null || StringUtils.isEmpty(channel.getMainImg())) {
            views.mainImage.setImageDrawable(new ColorDrawable(0));
          } else {
            Glide.with(getContext()).load(channel.getMainImg()).into(views.mainImage);
          }
          if (recyclerData.channel.isPresent()) {
            views.channelNameView.setText(recyclerData.channel.get().getName());
            Glide.with(getContext())
                .load(recyclerData.channel.get().getImg())
                .apply(new RequestOptions().placeholder(R.mipmap.appointment_recycling_entrance))
                .into(views.channelIcon);
          } else {
            // With no current channel the header falls back to the default name string and the
            // entrance icon.
            views.channelNameView.setText(ResourceUtils.getString(R.string.channelNameDefault));
            views.channelIcon.setImageResource(R.mipmap.appointment_recycling_entrance);
          }

          // The layout is null until setLayout is called, so updates before then are not
          // forwarded.
          if (layout != null) {
            layout.onChannelChanged(channel);
          }
        }
      });
    }
  });
  private ChildViews views = new ChildViews();
  private RecyclerPresenter presenter;
  private ViewCreditCalculator creditCalculator;
  private OrderSubmitter orderSubmitter = new OrderSubmitter(data);
  private OrderPresenter submitPresenter;

  private AnimatorController animatorCtrl;

  private RecyclerOrderLayout layout;

  public RecyclerOrderView(Context context) {
    super(context);
    initView();
  }

  public RecyclerOrderView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public RecyclerOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public RecyclerOrderView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  public void setViewContentOnline(View view) {
    if (submitPresenter != null) {
      submitPresenter.setContentOnline(view);
    }
  }

  public void refreshChannel(final boolean useCurrent) {
    // Any address without a non-null id is dropped, so only a saved address survives a refresh.
    if (data.address.isEmpty() || data.address.get().getId() == null) {
      data.address.set((AddressInfo) null);
    }

    // With useCurrent true and a channel present, the current code is reused; in every other case
    // the code is 18_6 when the controller is in list mode, else 18_2.
    String channelCode = useCurrent ?
        (data.channel.isEmpty() ? (animatorCtrl.isInList() ? "18_6" : "18_2")
            : data.channel.get().getCode()) : (animatorCtrl.isInList() ? "18_6" : "18_2");
    ChannelJumper.requestChannel(getContext(), channelCode, new ViewConsumer() {
      @Override
      public void accept(Object o1) {
        onLoaded((ChannelDetailByChannelCode) o1);
      }

      public void onLoaded(ChannelDetailByChannelCode channel) {
        if (channel.getCode().equals("18_2") || channel.getCode().equals("18_6")) {
          // keep the default channel and publish a deep copy of it
          data.channel.setDefault(channel);
          // Serialising and parsing back with Gson yields a separate object, so later changes to
          // the current channel do not reach the stored default.
          channel = new Gson().fromJson(new Gson().toJson(channel), ChannelDetailByChannelCode.class);
        }
        // When reloading the same channel code and the previous value reports $_isProjectReplaced,
        // its project is copied onto the freshly loaded channel so it is not lost.
        if (useCurrent && data.channel.isPresent() && data.channel.get().getCode().equals(channel.getCode())
            && data.channel.get().$_isProjectReplaced()) {
          data.channel.get().$_cloneProjectTo(channel);
        }

        // The channel is stored only after the optional project copy, so the stored object already
        // carries it.
        data.channel.set(channel);
      }
    });
  }

  public ChannelDetailState<ChannelDetailByChannelCode> getChannelDetail() {
    return data.channel;
  }

  /**
   * Clears order state, quote, items and credit totals, then loads the fallback channel while
   * ignoring the current one.
   */
  public void resetAll() {
    data.orderState.clear();
    data.quote.clear();
    data.items.clear();
    creditCalculator.reset();
    refreshChannel(false);
  }

  void setLayout(RecyclerOrderLayout layout) {
    this.layout = layout;
  }

  /**
   * Hides the content container and returns this so the call can be chained after construction.
   */
  public RecyclerOrderView setUsedInList(boolean inList) {
    animatorCtrl.setUsedInList(inList);
    if (layout != null) {
      layout.setUsedInList(inList);
    }
    views.contentContainer.setVisibility(GONE);
    return this;
  }

  public boolean isAnimatorRunning() {
    return animatorCtrl.isInList();
  }

  /**
   * Outside list mode the call does nothing; inside it, it flips between expanded and collapsed.
   */
  public void toggleAnimator() {
    if (animatorCtrl.isInList()) {
      if (animatorCtrl.isExpanded()) {
        animatorCtrl.collapse();
      } else {
        animatorCtrl.expand();
      }
    }
  }

  protected AnimatorController getAnimatorCtrl() {
    return animatorCtrl;
  }

  /**
   * The order matters: children must be inflated before bindViews can find them, and animatorCtrl
   * must exist before the presenters that take it are built.
   */
  private void initView() {
    TimingUtils.measure("recycleView", new Runnable() {
      @Override
      public void run() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recycler_order, RecyclerOrderView.this, true);
      }
    });

    views.bindViews();

    animatorCtrl = new AnimatorController(views.contentContainer, findViewById(R.id.v_contentSubContainer), views.mainImage);

    presenter = new RecyclerPresenter(this, data, data.address, data.channel, data.items,
        orderSubmitter, animatorCtrl);

    creditCalculator = new ViewCreditCalculator(this, data, orderSubmitter, data.quote, data.address,
        data.items, data.channel);

    // OrderSubmitter was created in a field initializer before the calculator existed, so the
    // calculator is attached here.
    orderSubmitter.setCreditCalculator(creditCalculator);

    submitPresenter = new OrderPresenter(this, data, creditCalculator, presenter, orderSubmitter);

    views.submitButton.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        super.onSafeClick(v);

        // Every later step reads the channel, so with none selected the click only shows a tip.
        if (data.channel.isEmpty()) {
          ToastHelper.showTip();
          return;
        }

        // The analytics event name depends on the mode; both events carry the channel code.
        if (data.getMode() == MODE.app_home) {
          Analytics.track(getContext(), "Click_oolaapp_recyclButton",
              new Param[]{new Param("channelId", data.channel.get().getCode())});
        } else {
          Analytics.track(getContext(), "Click_Oolarecycling_recyclButton",
              new Param[]{new Param("channelId", data.channel.get().getCode())});
        }

        // A channel that is not open for business shows the unavailable dialog and stops the
        // submit.
        if (data.channel.isPresent() && !data.channel.get().isBusiness()) {
          new TipDialogUtils(getContext()).showUnavailable(data.channel.get());
          return;
        }

        // A logged-out user is sent to login with the channel code (or an empty string) and the
        // address id (or null).
        if (!UserHelper.isLoggedIn()) {

          if (data.getMode() == MODE.app_order) {
            Analytics.track(getContext(), "click_recycling_reLogin",
                new Param[]{new Param("channelId", data.channel.isEmpty() ? "" : data.channel.get().getCode())});
          } else {
            Analytics.track(getContext(), "Click_oolaapp_reLogin");
          }

          LoginActivity.start(getContext(),
              data.channel.isEmpty() ? "" : data.channel.get().getCode(),
              data.address.isEmpty() ? null : data.address.get().getId());
          return;
        }

        // Submission stops when the presenter's validation fails.
        if (!submitPresenter.validate(4)) {
          return;
        }

        // The submit text is supplied through a callback, so it is read when the submitter asks
        // for it rather than at click time.
        orderSubmitter.submit(getContext(), new DataSupplier() {
          @Override
          public Object get() {
            return supply();
          }

          public String supply() {
            return submitPresenter.getSubmitText();
          }
        }, new ViewConsumer() {
          @Override
          public void accept(Object o1) {
            onCreated((CreateRecycleOrderResp) o1);
          }

          // After creation the form is reset, and the channel and its code are read before the
          // submitter is cleared; the code defaults to an empty string.
          public void onCreated(CreateRecycleOrderResp createRecycleOrderResp) {
            submitPresenter.reset();
            ChannelDetailByChannelCode channel = null;
            String id = "";
            if (data.channel.isPresent()) {
              channel = data.channel.get();
              id = channel.getCode();
            }
            orderSubmitter.clear();

            // The quoted price is read from data.quote and passed with the order number and mode
            // to the success screen.
            RecycleMakeSuccessActivity.startForResult(getContext(),
                createRecycleOrderResp.getOrderNo(),
                channel,
                id,
                data.quote.get().getQuotedPrice(),
                data.getMode());

            EventCenter.post(ChannelChangedEvent.class);
          }
        }, new Runnable() {
          @Override
          public void run() {

          }
        });
      }
    });

    // On a reset event this view posts a channel change, resets the presenter, reloads the
    // fallback channel via resetAll, and then clears order state and channel with resetData.
    EventCenter.subscribe(getContext(), OlaBoyResetEvent.class, new EventCenter.EventSubscriber() {
      @Override
      protected void onEvent(EventCenter.Event event) {
        onCall((OlaBoyResetEvent) event);
      }

      protected void onCall(OlaBoyResetEvent event) {
        EventCenter.post(ChannelChangedEvent.class);

        submitPresenter.reset();

        RecyclerOrderView.this.resetAll();
        RecyclerOrderView.this.resetData();
      }
    });

    // The form starts with no address selected.
    data.address.set((AddressInfo) null);
  }

  /**
   * Caches the inflated children; bindViews is valid only after the layout has been inflated into
   * this view.
   */
  private class ChildViews {

    private TextView channelNameView;
    private ImageView channelIcon;
    private ImageView mainImage;
    private android.view.ViewGroup contentContainer;
    private View submitButton;
    private View channelContainer;

    private void bindViews() {
      channelNameView = (TextView) findViewById(R.id.tv_channelName2);
      channelIcon = (ImageView) findViewById(R.id.v_channelIcon2);
      mainImage = (ImageView) findViewById(R.id.v_mainImg);
      contentContainer = (android.view.ViewGroup) findViewById(R.id.v_contentContainer);
      submitButton = findViewById(R.id.bt_submit);
      channelContainer = findViewById(R.id.v_channel2_container);
    }
  }

  /**
   * The loaded channel becomes both default and current before the optional callback runs.
   */
  public final RecyclerOrderView loadChannel(String channelCode, final Runnable callback) {
    ChannelJumper.requestChannel(getContext(), channelCode, new ViewConsumer() {
      @Override
      public void accept(Object o1) {
        onLoaded((ChannelDetailByChannelCode) o1);
      }

      public void onLoaded(ChannelDetailByChannelCode channel) {
        data.channel.setDefault(channel);
        data.channel.set(channel);

        if (callback != null) {
          callback.run();
        }
      }
    });

    // For 18_6 the channel picker is hidden and the content expanded at once, without waiting for
    // the channel request to finish.
    if ("18_6".equals(channelCode)) {
      views.channelContainer.setVisibility(GONE);
      animatorCtrl.expandImmediately();
    }

    return RecyclerOrderView.this;
  }

  /**
   * Subscribes to ChannelChangedEvent and copies its order state and channel into this view's
   * model, so views that call this follow changes made elsewhere.
   */
  public void registerOrderListener() {
    EventCenter.subscribe(getContext(), ChannelChangedEvent.class, new EventCenter.EventSubscriber() {
      @Override
      protected void onEvent(EventCenter.Event event) {
        onCall((ChannelChangedEvent) event);
      }

      protected void onCall(ChannelChangedEvent changedEvent) {
        data.orderState.set(changedEvent.getOrderState());
        data.channel.set(changedEvent.getChannel());
      }
    });
  }

  /**
   * Clears order state and the channel but leaves address, quote and items untouched.
   */
  public void resetData() {
    data.orderState.clear();
    data.channel.clear();
  }

  public RecyclerData getData() {
    return data;
  }

  /**
   * Selects the analytics event names used on submit and is passed on to the success screen.
   */
  public enum MODE{
    app_home, app_order
  }
}
