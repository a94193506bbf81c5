/*
 * Maps a route list response. RETURNCODE goes to returncode, and the Route array becomes a list of
 * Route items, each holding a route value and its description.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ScheduleRouteData {
	private String returncode;
	private ArrayList<Route> route;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public ArrayList<Route> getRoute() {
		return route;
	}

	@JsonProperty("Route")
	public void setRoute(ArrayList<Route> route) {
		this.route = route;
	}

	/**
	 * Its route field uses the same JSON key name, Route, as the outer list; Jackson keeps the two
	 * apart because each setter sits on a different class.
	 */
	public static class Route {
		String route;
		String routeDesc;

		public String getRouteDesc() {
			return routeDesc;
		}

		@JsonProperty("RouteDesc")
		public void setRouteDesc(String routeDesc) {
			this.routeDesc = routeDesc;
		}

		public String getRoute() {
			return route;
		}

		@JsonProperty("Route")
		public void setRoute(String route) {
			this.route = route;
		}

	}
}
