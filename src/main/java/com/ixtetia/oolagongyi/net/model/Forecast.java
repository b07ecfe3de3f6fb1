/*
 * Holds two counts, before and sum, and a list of ForecastEntity rows. Each row has result, no and
 * type strings plus typeId and id ints. All access goes through plain getters and setters with no
 * checks.
 */
package com.ixtetia.oolagongyi.net.model;

import java.util.List;

public class Forecast {

    private int before;
    private int sum;
    /**
     * Stays null until setList is called. The setter keeps the list reference as given and does
     * not copy it.
     */
    private List<ForecastEntity> list;

    public void setBefore(int before) {
        this.before = before;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setList(List<ForecastEntity> list) {
        this.list = list;
    }

    public int getBefore() {
        return before;
    }

    public int getSum() {
        return sum;
    }

    public List<ForecastEntity> getList() {
        return list;
    }

    /**
     * This is an inner, non-static class, so creating one in Java needs an enclosing Forecast
     * instance, as in forecast.new ForecastEntity().
     */
    public class ForecastEntity {

        private String result;
        private String no;
        private String type;
        private int typeId;
        private int id;

        public void setResult(String result) {
            this.result = result;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getResult() {
            return result;
        }

        public String getNo() {
            return no;
        }

        public String getType() {
            return type;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getId() {
            return id;
        }
    }
}
