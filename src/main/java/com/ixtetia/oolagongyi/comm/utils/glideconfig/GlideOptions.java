package com.ixtetia.oolagongyi.comm.utils.glideconfig;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests stores (see GlideRequests.setRequestOptions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
