// Wspólne rysowanie stron mapy: dane z obiektu Api (RouteInfo), bez zewnętrznego serwisu map.
// Punkty rzutowane są na ekran (szerokość skalowana cos(lat)), tło to prosta siatka.
var SVG = 'http://www.w3.org/2000/svg';

function mapView(lats, lons) {
	var map = document.getElementById('map');
	var w = map.clientWidth, h = map.clientHeight, pad = 40;
	var minLat = Math.min.apply(null, lats), maxLat = Math.max.apply(null, lats);
	var minLon = Math.min.apply(null, lons), maxLon = Math.max.apply(null, lons);
	var k = Math.cos((minLat + maxLat) / 2 * Math.PI / 180);
	var dx = (maxLon - minLon) * k, dy = maxLat - minLat;
	var s = Math.min(dx > 0 ? (w - 2 * pad) / dx : Infinity, dy > 0 ? (h - 2 * pad) / dy : Infinity);
	if (!isFinite(s)) s = 0;
	var svg = document.createElementNS(SVG, 'svg');
	svg.setAttribute('width', w);
	svg.setAttribute('height', h);
	map.appendChild(svg);
	for (var g = 0; g < w || g < h; g += 50) {
		shape(svg, 'line', {x1: g, y1: 0, x2: g, y2: h, stroke: '#d8dccf'});
		shape(svg, 'line', {x1: 0, y1: g, x2: w, y2: g, stroke: '#d8dccf'});
	}
	return {
		svg: svg, map: map,
		x: function (lon) { return (w - dx * s) / 2 + (lon - minLon) * k * s; },
		y: function (lat) { return (h - dy * s) / 2 + (maxLat - lat) * s; }
	};
}

function shape(svg, name, attrs) {
	var el = document.createElementNS(SVG, name);
	for (var a in attrs) el.setAttribute(a, attrs[a]);
	svg.appendChild(el);
	return el;
}

function icon(view, src, x, y) {
	var img = document.createElement('img');
	img.className = 'icon';
	img.src = src;
	img.style.left = (x - Api.getOffsetX()) + 'px';
	img.style.top = (y - Api.getOffsetY()) + 'px';
	view.map.appendChild(img);
}

function label(view, text, x, y, width) {
	var div = document.createElement('div');
	div.className = 'label';
	div.textContent = text;
	div.style.left = x + 'px';
	div.style.top = y + 'px';
	if (width) div.style.width = width + 'px';
	view.map.appendChild(div);
	return div;
}

function routePoints() {
	var lats = [], lons = [];
	for (var i = 0; i < Api.getRouteLength(); i++) {
		lats.push(Api.getLat(i));
		lons.push(Api.getLon(i));
	}
	return {lats: lats, lons: lons};
}

function polyline(view, r, color) {
	var pts = [];
	for (var i = 0; i < r.lats.length; i++)
		pts.push(view.x(r.lons[i]) + ',' + view.y(r.lats[i]));
	return shape(view.svg, 'polyline', {points: pts.join(' '), fill: 'none', stroke: color, 'stroke-width': 4});
}
