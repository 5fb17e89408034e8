function cl = cspa(cls, k)
% CSPA  Cluster-based similarity partitioning of the labellings in the rows of cls into k
%   clusters: the objects' co-association graph, whose edge weights count the labellings that
%   put two objects together, cut into k balanced parts. cl is a 1-by-n row of labels 1..k.
%   cls and k may arrive as text, as from the standalone start.
if ischar(cls)
  cls = str2num(cls);
end
if ischar(k)
  k = str2double(k);
end
H = membership(cls);
S = H' * H;
S(1:size(S, 1) + 1:end) = 0;
cl = metispart(S, k, []);
end
