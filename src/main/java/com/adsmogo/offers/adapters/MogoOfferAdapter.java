/*
 * Base type for offer-wall adapters, plus static code that picks one adapter and drives it.
 * getAdapter maps an offer's numeric type to an adapter class, checks that the matching SDK class
 * can be loaded by name, and builds the adapter reflectively through its (Context, Offer)
 * constructor. It yields null for unknown types and for any load or construction failure. handle()
 * stores the chosen adapter in the shared static field and runs handle, impression counting and
 * showOffer in that order. The static single-adapter methods then act on that stored adapter and
 * throw when none is set.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;
import android.util.Log;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The base class for all offer wall adapters.
 *
 */
public abstract class MogoOfferAdapter {
    /**
     * Public so that static code and listeners can read offer.type, which the subclasses pass to
     * MogoOffer.pointChange.
     */
    public Offer offer;
    /**
     * Context given at construction; some subclasses use it in asynchronous callbacks instead of
     * the caller's context.
     */
    protected Context context;
    protected final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * The constructor for the abstract base class every MogoOfferAdapter
     * extends.
     * @param context - The context used to instantiate MogoOfferAdapter.
     * @param offer - The associated Offer to handle.
     */
    public MogoOfferAdapter(Context context, Offer offer) {
        this.context = context;
        this.offer = offer;
    }

    /**
     * Adapter chosen by the last handle() call, which the static single-adapter methods act on. It
     * is null until handle() or getSinglePoints() runs, and handle() overwrites it even with null.
     */
    static MogoOfferAdapter adapter;

    /**
     * Acts on the adapter stored by the last handle() or getSinglePoints(), and throws a plain
     * Exception when none is stored.
     */
    public static void addSinglePoints(Context point, int amount)throws Throwable {
        if (adapter == null) {
            throw new Exception("Invalid adapter");
        }
        adapter.addPoints(point, amount);
    }
    /**
     * Builds a new adapter for the offer through getAdapter, so its constructor runs again, then
     * calls clear() on that new instance. The stored static adapter is not touched, a null result
     * is skipped, and any Exception is swallowed.
     */
    public static void clear(Context con, Offer offer) {
    	try {
    		 MogoOfferAdapter adapt = getAdapter(con, offer);
             if (adapt != null) {
                 adapt.clear();
             }
		} catch (Exception e) {
		}
       
	}
    /**
     * Returns a new instance on each call. For example, type 229 first probes for
     * cn.domob.data.OManager and then constructs DomobAdapter with (context, offer). If the probed
     * class does not load, ClassNotFoundException reaches the catch below and the result is null.
     * If the adapter class fails to load or construct, getOfferAdapter also yields null.
     */
    public static MogoOfferAdapter getAdapter(Context context, Offer offer) {

        MogoOfferAdapter offerAdapter;

        try {
            switch (offer.type) {
                // This type builds its adapter directly, with no class probe or reflection.
                case 270:
                    offerAdapter = new MogoOffersAdapter(context, offer);
                    break;
                case 222:
                	// Class.forName throws ClassNotFoundException when the SDK is absent, and the
                	// catch below turns that into a null adapter.
                	if (Class.forName("com.wiyun.offer.OfferList") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.WiYunOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
                	 break;
                case 261:
                	// com.bodong.dianjinweb
                	if (Class.forName("com.bodong.dianjinweb.web.DianjinWebAcitivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.DianJinOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
                    break;
                case 234:
                	// com.l.adlib_android
                	if (Class.forName("com.l.adlib_android.AdBrowseActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.BaifenOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
                	break;
				case 264:
					// net.adways.appdriver.sdk
                	if (Class.forName("net.adways.appdriver.sdk.AppDriverPromotionActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.AppDriverOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
                	break;
				case 258:
					if (Class.forName("cn.waps.AppConnect") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.WanpuOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
				case 272:
					if (Class.forName("com.dlnetwork.DianleOfferActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.DianleOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
				case 267:
					// Here the probe names the adapter class itself, not an SDK class.
					if (Class.forName("com.adsmogo.offers.adapters.AduuOfferAdapter") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.AduuOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }				
					break;
				case 271:
					if (Class.forName("com.rrgame.RGActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.AderOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }	
					break;
				case 269:
					if (Class.forName("com.ejf.score.sdk.view.WallActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.YiJiFenSDKOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }	
					break;
				case 266:
					if (Class.forName("cn.momark.sdk.wall.control.activity.MomarkAppWallActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.MomarkOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }	
					break;
				case 273:
					if (Class.forName("com.imopan.mpwall.MpWallActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.MoPanAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }	
					break;
				case 257:
					if (Class.forName("net.miidiwall.SDK.MyWallActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.MiDiOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }	
					break;
				case 246:
					if (Class.forName("cn.immob.sdk.util.LMActionHandler") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.LmmobOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }	
					break;
				case 265:
					if (Class.forName("com.tapjoy.TJCOffersWebView") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.TapjoyOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
				case 263:
					if (Class.forName("com.zkmm.appoffer.AppOfferActivity") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.AdwoOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
				case 229:
					if (Class.forName("cn.domob.data.OManager") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.DomobAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
				case 224:
					if (Class.forName("net.youmi.android.AdBrowser") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.YoumiOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
				case -1:
					// As with the earlier self-named probe, this checks only that the adapter
					// class exists.
					if (Class.forName("com.adsmogo.offers.adapters.YJFOfferAdapter") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.YJFOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
				case 256:
					if (Class.forName("com.baidu.mobads.appoffers.OffersManager") != null) {
                		offerAdapter = getOfferAdapter("com.adsmogo.offers.adapters.BaiDuOfferAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
                case 247:
					if (Class.forName("com.zestadz.android.ZestADZAdView") != null) {
                		// Unlike the other cases, this adapter is loaded from the
                		// com.admogo.adapters package.
                		offerAdapter = getOfferAdapter("com.admogo.adapters.ZestAdzAdapter", context, offer);
                    } else {
                        offerAdapter = unknownOffer(offer);
                    }
					break;
                // Any other type, for example 999, logs a warning and yields null.
                default:
                    offerAdapter = unknownOffer(offer);
            }
        } catch (ClassNotFoundException e) {
            offerAdapter = unknownOffer(offer);
        } catch (VerifyError e) {
            Log.e(MogoOffersUtil.ADSMOGO, "Caught VerifyError", e);
            offerAdapter = unknownOffer(offer);
        }

        return offerAdapter;
    }

    public static int getSinglePoints(Context con) throws Throwable {
    	// Before any handle(), the adapter of the manager's current offer answers, and stays.
    	// The long result is narrowed to int.
    	if (adapter == null && MogoOffer.mogoOffersManager != null) {
    		adapter = getAdapter(con, MogoOffer.mogoOffersManager.getOffer());
    	}
    	if (adapter == null) {
    		throw new Exception("Invalid adapter");
    	}
    	// Passes 0 as the type argument, while handle() passes the offer's own type.
    	return (int) adapter.getPoints(con, 0);
    }
    /**
     * Handle and execute a given offer request.
     * If was successful call method showOffer()
     *
     * @param context - The Context which requested the offer wall.
     * @param offer - The Offer to handle.
     */
    public static void handle(Context context, Offer offer) throws Throwable {

        // Overwrites the stored adapter before the null check, so a failed lookup leaves it null
        // and the single-adapter methods then throw.
        adapter = getAdapter(context, offer);
        if (adapter == null) {
            throw new Exception("Invalid adapter");
        }
        Log.d(MogoOffersUtil.ADSMOGO, "Valid adapter, calling handle()");
        // Runs in this order: handle(), then countImpression on the manager, then showOffer.
        // countImpression needs MogoOffer.mogoOffersManager to be non-null; otherwise a
        // NullPointerException propagates to the caller.
        adapter.handle(context);
        MogoOffer.mogoOffersManager.countImpression(adapter.offer);
        adapter.showOffer(context);
        // Only type 269 also reads points right after its wall is shown.
        if (offer.type == 269) {
        	adapter.getPoints(context,offer.type);
        }
    }

    
    
     /**
      * Shows the stored adapter's wall again without re-running handle() or counting an
      * impression.
      */
     public static void showSingleOffer(Context activity) throws Throwable {
    	 
         if (adapter == null) {
             throw new Exception("Invalid adapter");
         }
         adapter.showOffer(activity);
     }
    
     
     /**
      * Delegates to the stored adapter, whose own code decides the effect; for example, the Adwo
      * adapter ignores the call.
      */
     public static void spendSinglePoints(Context point, int amount)throws Throwable {
         if (adapter == null) {
             throw new Exception("Invalid adapter");
         }
         adapter.spendPoints(point, amount);
     }
     
     /**
      * If has not handle to unknown offers
      *
      * @param offer - The unsupported Offer.
      * @return null MogoOfferAdapter
      */
     private static MogoOfferAdapter unknownOffer(Offer offer) {
         // Logs the type and returns null, so callers must test the result; the static methods
         // turn null into an Exception.
         Log.w(MogoOffersUtil.ADSMOGO, "Unsupported ration type: " + offer.type);

         return null;
     }

     /**
      * @param className - The adapter class name
      * @param context - Context
      * @param offer - The Offer passed to the adapter
      * @return MogoOfferAdapter or null
      */
     private static MogoOfferAdapter getOfferAdapter(String className, Context context, Offer offer) {
         // Every listed reflective failure is swallowed and null is returned, including
         // InvocationTargetException from an adapter constructor that throws.
         MogoOfferAdapter offerAdapter = null;

         try {
             offerAdapter =
                 (MogoOfferAdapter) Class.forName(className).getConstructor(
                         Context.class, Offer.class).newInstance(context, offer);
         } catch (ClassNotFoundException e) {
         } catch (SecurityException e) {
         } catch (NoSuchMethodException e) {
         } catch (InvocationTargetException e) {
         } catch (IllegalAccessException e) {
         } catch (InstantiationException e) {
         }

         return offerAdapter;
     }


    /**
     * Required for all offer adapters to implement.
     * Handle and execute a given offer request.
     *
     * @param context - The Context that is requesting the offer wall.
     */
    public abstract void handle(Context context);

    
    /**
     * Required for all offer adapters to implement.
     * Shows the offer wall.
     */
    public abstract void showOffer(Context point);

    /**
     * checks points
     *
     * @param point
     * @param type
     * @return
     */
    public abstract long getPoints(Context point, int type);

    /**
     * Points are increased<br>
     *
     * @param point
     * @param amount
     */
    public abstract void addPoints(Context point, int amount);

    /**
     * Given points are reduced<br>
     *
     * @param point
     * @param amount
     */
    public abstract void spendPoints(Context point, int amount);
    /**
     * Releases the adapter.
     */
    public abstract void clear();
}
