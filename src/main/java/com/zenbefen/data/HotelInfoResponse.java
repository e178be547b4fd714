package com.zenbefen.data;

/**
 * The data part of the hotel_info reply: {"params":{"timestamp":...,"hotel_active":"1",...}}.
 */
public class HotelInfoResponse {

	private Params params;

	public Params getParams() {
		return params;
	}

	public static class Params {

		private String timestamp;
		private String hotel_active;

		public String getTimestamp() {
			return timestamp;
		}

		/** Returns the timestamp now held. */
		public String setTimestamp(String timestamp) {
			this.timestamp = timestamp;
			return this.timestamp;
		}

		public String getHotel_active() {
			return hotel_active;
		}
	}
}
