/*
 * Models the weather reply as a chain of showapi_res_body, now and aqiDetail. now carries
 * temperature, weather and wind direction, and aqiDetail carries pm2_5, quality and primary
 * pollutant. Reading a value walks every level, as in
 * getShowapi_res_body().getNow().getAqiDetail().getPm2_5(), and any level may be null when the
 * reply lacks it, so each level must be checked.
 */
package com.sellavel.hk.bean;

/**
 * The weather where the user is (Index_weather): now's temperature, weather, wind and air.
 */
public class WeAtherBean {

    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {

        private NowBean now;

        public NowBean getNow() {
            return now;
        }

        public static class NowBean {

            /**
             * Held as a string, so numeric use needs parsing, and Integer.parseInt throws on a
             * non-numeric value.
             */
            private String temperature;
            private String weather;
            private String wind_direction;
            private AqiDetailBean aqiDetail;

            public String getTemperature() {
                return temperature;
            }

            public String getWeather() {
                return weather;
            }

            public String getWind_direction() {
                return wind_direction;
            }

            public AqiDetailBean getAqiDetail() {
                return aqiDetail;
            }

            public static class AqiDetailBean {

                private String pm2_5;
                private String quality;
                private String primary_pollutant;

                public String getPm2_5() {
                    return pm2_5;
                }

                public String getQuality() {
                    return quality;
                }

                public String getPrimary_pollutant() {
                    return primary_pollutant;
                }
            }
        }
    }
}
