/*
 * Holds a result string and two URLs, url and myUrl, each stored and returned exactly as given,
 * with no checks on their form.
 */
package com.bratetra.community.vo.home;

import java.io.Serializable;

public class RepairsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String url;
	private String myUrl;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMyUrl() {
		return myUrl;
	}

	public void setMyUrl(String myUrl) {
		this.myUrl = myUrl;
	}
}
